package to.done.lib.utils.citrus;

/**
 * The body of the Citrus signature (HMAC) request that RequestService.citrusHMACRequest sends.
 */
public class CitrusBean {
}
