package app.web;

import java.io.Serializable;

public final class WebConfig implements Serializable {
    public Boolean openExternally = true;
    public int mode = 0;
    public String fallbackUrl = "";
    public String allowedHost = "";
    public String externalKeywords = "";
    public Boolean checkHost = true;

    public Boolean initialized = false;
    public Boolean ready = false;
}
