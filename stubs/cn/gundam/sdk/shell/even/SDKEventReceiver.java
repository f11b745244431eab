// Stand-in for the UC/9game channel SDK: base class of event receivers; handlers are @Subscribe methods.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
