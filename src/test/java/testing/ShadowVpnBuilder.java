/*
 * Under Robolectric, gives VpnService.Builder the behaviour the VPN service needs. String
 * addresses become InetAddress values passed to the builder's own overloads, and establish()
 * returns a real descriptor on a named pipe. The static tunnel field links a test to the service:
 * once establish() has run, the test writes packets to it. The nested DetachableFd shadow lets the
 * service take the raw descriptor through detachFd.
 */
package testing;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

/**
 * The system's part of VpnService.Builder.establish(), which Robolectric answers with null: the
 * tunnel interface is a FIFO, so what a test writes to {@link #tunnel} reads as packets entering it.
 * Numeric addresses are parsed by the JDK, as the device's libcore would.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** The device side of the last tunnel established. */
    public static File tunnel;
    /** The tunnels handed out: held, so that no collector closes a descriptor the service owns. */
    private static final List<ParcelFileDescriptor> held = new ArrayList<>();

    /**
     * The builder itself, so the string overloads can call its InetAddress overloads and return it
     * for chaining.
     */
    @RealObject private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addDnsServer(String address) throws Exception {
        // getByName parses a numeric address without any lookup; a host name would go to DNS.
        return builder.addDnsServer(InetAddress.getByName(address));
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) throws Exception {
        return builder.addAddress(InetAddress.getByName(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) throws Exception {
        return builder.addRoute(InetAddress.getByName(address), prefixLength);
    }

    /** The system checks that the package is installed; the shadowed establish() routes nothing. */
    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) throws Exception {
        // An unknown package makes getApplicationInfo throw NameNotFoundException, which fails the
        // call; the returned info is unused.
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws Exception {
        // createTempFile only reserves a unique name. The file is deleted so mkfifo can make the
        // pipe at that path.
        File fifo = File.createTempFile("tun", null);
        fifo.delete();
        // This needs a mkfifo program on the host; waitFor makes sure the pipe exists before it is
        // opened.
        new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor();
        fifo.deleteOnExit();
        tunnel = fifo;
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(fifo, ParcelFileDescriptor.MODE_READ_WRITE);
        held.add(pfd);
        return pfd;
    }

    /** Robolectric's ParcelFileDescriptor, whose detachFd hands the descriptor over as a device's does. */
    @Implements(ParcelFileDescriptor.class)
    public static class DetachableFd extends ShadowParcelFileDescriptor {
        @Implementation
        protected int detachFd() {
            // Returns the same number getFd gives, so the caller can use it as a raw descriptor.
            return getFd();
        }
    }
}
