/*
 * Holds the fields of a JSON credential file. Gson fills the private fields by reflection through
 * their SerializedName keys, because the class has no setters and no constructor that takes
 * values. Callers then read it through the getters, and each getter returns its field unchanged,
 * null included.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A Dialogflow service-account key file, as Gson reads it. Absent keys stay null.
 */
public final class DialogflowCredential {
    /**
     * Each SerializedName holds the exact snake_case JSON key, so a Java field can be renamed
     * freely, but changing a key string stops Gson from filling that field.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("project_id")
    private String projectId;

    @SerializedName("private_key_id")
    private String privateKeyId;

    @SerializedName("private_key")
    private String privateKey;

    @SerializedName("client_email")
    private String clientEmail;

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("auth_uri")
    private String authUri;

    @SerializedName("token_uri")
    private String tokenUri;

    @SerializedName("auth_provider_x509_cert_url")
    private String authProviderX509CertUrl;

    @SerializedName("client_x509_cert_url")
    private String clientX509CertUrl;

    public final String getType() {
        return this.type;
    }

    public final String getProjectId() {
        return this.projectId;
    }

    public final String getPrivateKeyId() {
        return this.privateKeyId;
    }

    /**
     * Returns the key text exactly as parsed, with no decoding or validation applied.
     */
    public final String getPrivateKey() {
        return this.privateKey;
    }

    public final String getClientEmail() {
        return this.clientEmail;
    }

    public final String getClientId() {
        return this.clientId;
    }

    public final String getAuthUri() {
        return this.authUri;
    }

    public final String getTokenUri() {
        return this.tokenUri;
    }

    public final String getAuthProviderX509CertUrl() {
        return this.authProviderX509CertUrl;
    }

    public final String getClientX509CertUrl() {
        return this.clientX509CertUrl;
    }
}
