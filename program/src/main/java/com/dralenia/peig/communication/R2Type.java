package com.dralenia.peig.communication;

/**
 * An inter-process message carried as JSON: the URI (or command) and the sender's certificate.
 */
public class R2Type {

    private String uri;
    private String certificate;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }
}
