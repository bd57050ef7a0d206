package com.sec.enterprise.knox.container;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the Knox SDK's container configuration: the packages allowed to be installed.
 */
public class ContainerConfigurationPolicy {
    private final Set<String> mInstallWhiteList = new LinkedHashSet<String>();

    public boolean addPackageToInstallWhiteList(String packageName) {
        mInstallWhiteList.add(packageName);
        return true;
    }

    public boolean isPackageInInstallWhiteList(String packageName) {
        return mInstallWhiteList.contains(packageName);
    }
}
