package com.teamdev.jxbrowser.security;

/**
 * What is wrong with a secure site's certificate: it is not trusted, it is out of its validity
 * period, or it names another host.
 */
public enum SecurityProblem {
    NOT_TRUSTED_CERTIFICATE("The certificate is not trusted."),
    INVALID_CERTIFICATE_DATE("The certificate has expired or is not yet valid."),
    INVALID_CERTIFICATE_NAME("The certificate belongs to another site.");

    private final String defaultDescription;

    SecurityProblem(String defaultDescription) {
        this.defaultDescription = defaultDescription;
    }

    public String getDefaultDescription() {
        return defaultDescription;
    }
}
