// Stand-in for the app-store update service's already-downloaded package (not served by any
// registry): this stand-in never has one.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
}
