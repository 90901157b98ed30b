/*
 * Mutable holder for one sign-up form's values, all kept as strings, including ones that look
 * numeric such as the state or the card expiry. Each field starts null and each setter stores its
 * argument unchanged, with no trimming, validation or cross-field checks, so any checking of the
 * values has to happen outside this class. Getters return whatever was last set, or null for a
 * field that was never set.
 */
package com.belvarex.slybroadcast.beans;

/**
 * The sign-up form: name/code = first/last name, type = phone, region = company, category = e-mail,
 * source = confirm, port = state, target = city, label = password, owner = password confirmation,
 * host = plan code, path/query = card holder's first/last name, scheme = card expiry,
 * protocol = card company, fragment = the extra card field.
 */
public class EndpointConfig {
    private String name;
    private String code;
    private String type;
    private String region;
    private String category;
    private String source;
    /**
     * The state is stored as free text; this class does not check it against any list of codes.
     */
    private String port;
    private String target;
    /**
     * The password and its confirmation are two independent fields, and nothing in this class
     * compares them.
     */
    private String label;
    private String owner;
    /**
     * The plan code is kept as text, and the class comment of Subscriber describes a plan code
     * held in the same way.
     */
    private String host;
    /**
     * The card fields, from here down to fragment, are plain strings as well, and the expiry in
     * scheme is never parsed into a date.
     */
    private String path;
    private String query;
    private String scheme;
    private String protocol;
    private String fragment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getFragment() {
        return fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }
}
