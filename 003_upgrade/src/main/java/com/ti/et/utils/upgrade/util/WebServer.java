/*
 * Three server environments, each paired with the short alias returned by getAlias.
 */
package com.ti.et.utils.upgrade.util;

public enum WebServer {

	TEST("test"), PRE_PRODUCTION("preprod"), PRODUCTION("prod");

	private String serverAlias;

	private WebServer(String serverAlias) {
		this.serverAlias = serverAlias;
	}

	public String getAlias() {
		return serverAlias;
	}

}
