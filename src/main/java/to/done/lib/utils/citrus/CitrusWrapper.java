package to.done.lib.utils.citrus;

/**
 * The answer to the Citrus signature (HMAC) request.
 */
public class CitrusWrapper {
}
