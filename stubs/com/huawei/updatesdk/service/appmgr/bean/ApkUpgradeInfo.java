// Stand-in for Huawei's app store update info (the store is not rebuilt here).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
