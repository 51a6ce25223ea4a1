// Stand-in for the Shuzilm (数盟) device-ID SDK's result listener; not the vendor's code.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
