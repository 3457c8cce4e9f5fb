package to.done.lib.utils.quikwallet;

/**
 * The answer of the QuikWallet payment page request.
 */
public class QuikWalletWrapper {
}
