package com.sec.enterprise.knox.container;

/**
 * Stand-in for the Knox SDK's policy on sharing with a container: whether files may be moved in.
 */
public class RCPPolicy {
    private boolean mMoveFilesToContainerAllowed;

    public boolean allowMoveFilesToContainer(boolean allow) {
        mMoveFilesToContainerAllowed = allow;
        return true;
    }

    public boolean isMoveFilesToContainerAllowed() {
        return mMoveFilesToContainerAllowed;
    }
}
