// Stand-in for the MSA OAID SDK (com.bun.miitmdid): OAID permission callback (no member is called).
package com.bun.miitmdid.interfaces;

public interface IPermissionCallbackListener {
}
