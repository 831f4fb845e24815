// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// The game backend's endpoints for one server type.
package com.teltarix.server;

public class ServerInfo {
    private final String serverType;
    private final String infoUrl;
    private final String socketUrl;
    private final String apiUrl;

    public ServerInfo(String serverType, String infoUrl, String socketUrl, String apiUrl) {
        this.serverType = serverType;
        this.infoUrl = infoUrl;
        this.socketUrl = socketUrl;
        this.apiUrl = apiUrl;
    }

    public String getServerType() {
        return serverType;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    @Override
    public String toString() {
        return "ServerInfo{" + serverType + ", " + infoUrl + ", " + socketUrl + ", " + apiUrl + "}";
    }
}
