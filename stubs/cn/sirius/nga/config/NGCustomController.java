// Stand-in for the NGA ad SDK's NGCustomController: the privacy switches the app overrides.
package cn.sirius.nga.config;

public abstract class NGCustomController {

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUseOaid();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWriteExternal();
}
