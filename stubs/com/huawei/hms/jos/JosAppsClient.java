// Stand-in for Huawei HMS's game service client (HMS is not rebuilt here): init has
// no service to reach.
package com.huawei.hms.jos;

public class JosAppsClient {

	public void init() {
	}
}
