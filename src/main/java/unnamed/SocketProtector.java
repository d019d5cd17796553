package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.priravex.concord.vpn.ConcordPingService;
import com.priravex.concord.vpn.ConcordVpnService;

import java.io.IOException;

import libXray.DialerController;
import libXray.ListenerController;

/**
 * Keeps a socket of the Xray core out of the tunnel. Kind 0, in the ping service: only when the
 * measurement asked for it, through the VPN service's PROTECT binder. Kind 1, in the VPN service:
 * VpnService.protect.
 */
public final class SocketProtector implements DialerController, ListenerController {
    public final int kind;

    public SocketProtector(final int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean protectFd(final int fd) {
        switch (kind) {
            case 0:
                return !ConcordPingService.useVpn || protectThroughBinder(fd);
            default:
                final ConcordVpnService service = ConcordVpnService.instance;
                return service != null && service.protect(fd);
        }
    }

    private static boolean protectThroughBinder(final int fd) {
        final IBinder binder = ConcordPingService.vpnBinder;
        if (binder == null) {
            return false;
        }
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        // The VPN service lives in another process, so the socket travels as a descriptor copy.
        try (ParcelFileDescriptor copy = ParcelFileDescriptor.fromFd(fd)) {
            data.writeFileDescriptor(copy.getFileDescriptor());
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            return reply.readInt() != 0;
        } catch (final IOException | RemoteException e) {
            return false;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
