package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.priravex.concord.vpn.ConcordVpnService;

import java.io.IOException;

/**
 * The PROTECT binder: lets ConcordPingService's sockets bypass the tunnel. Transaction code 1
 * (FIRST_CALL_TRANSACTION); data: the socket as a file descriptor (Parcel.writeFileDescriptor),
 * since the ping service runs in its own process where a bare fd number means nothing here;
 * reply: int 1 when protected, else 0.
 */
public final class ProtectBinder extends Binder {
    public final ConcordVpnService service;

    public ProtectBinder(final ConcordVpnService service) {
        this.service = service;
    }

    @Override
    protected final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // The received descriptor is this process's copy, closed once the socket is protected.
        try (ParcelFileDescriptor fd = data.readFileDescriptor()) {
            reply.writeInt(fd != null && service.protect(fd.getFd()) ? 1 : 0);
        } catch (IOException ignored) {
        }
        return true;
    }
}
