// Stand-in for Rong IM 2.x's io.rong.imkit.RongExtension (the SDK is not served here): the chat
// input bar that plugins are clicked in. The app names the type only (IPluginModule.onClick).
package io.rong.imkit;

public class RongExtension {
}
