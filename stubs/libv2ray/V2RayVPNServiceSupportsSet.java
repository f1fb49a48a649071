// Stand-in for libv2ray (the v2ray core's mobile bindings): what the app supplies to the engine.
package libv2ray;

public interface V2RayVPNServiceSupportsSet {
    long onEmitStatus(long code, String message);

    long prepare();

    boolean protect(long fd);

    long setup(String conf);

    long shutdown();
}
