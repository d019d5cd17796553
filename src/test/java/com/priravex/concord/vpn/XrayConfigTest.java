/*
 * Tests for the service's JSON config rewriting: patchDns, and buildXrayConfig, which the second
 * test drives through a created service. In patchDns, a DoH server whose host maps to an IP in
 * dns.hosts gets an IP copy tagged concord-dns-N placed right after it, parallel queries are
 * enabled, and when a condition-free rule exists, a new first rule routes both tags where that
 * rule does. buildXrayConfig builds on that: it swaps in a tun inbound, adds env entries for the
 * descriptor and geo folder, drops stats, api and metrics, places the geo files and rotates the
 * error log. json() lets the test texts use single quotes.
 */
package com.priravex.concord.vpn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XrayConfigTest {
    private static JSONObject json(final String text) throws Exception {
        return new JSONObject(text.replace('\'', '"'));
    }

    private static String patched(final String text) throws Exception {
        final JSONObject config = json(text);
        // patchDns edits the object in place; the result is read back as a string.
        ConcordVpnService.patchDns(config);
        return config.toString();
    }

    @Test
    public void patchDnsAddsIpCopiesOfDohServersAndRoutesTheirTags() throws Exception {
        final String servers = "'servers':['192.0.2.7',{'address':'https://dns.example/q','tag':'doh'},{'address':'https://dup.example/q','tag':'dup'},"
            + "{'address':'https://name.example/q'},{'address':'https://dns.example/r','domains':['x.example'],'tag':'scoped'}]";
        final String rules = "{'inboundTag':['dup'],'outboundTag':'direct'},{'type':'field','port':' 1-65535 ','network':'tcp,udp','outboundTag':'proxy'},"
            + "{'type':'field','network':'tcp','balancerTag':'tcp'},{'port':'443','outboundTag':'web'},{'type':'field','balancerTag':'lb','outboundTag':'proxy'}";
        // dns.example maps to two IPs and the copy uses the first; the new first rule sends "doh"
        // and "concord-dns-1" to the balancer "lb" named by the last, condition-free rule.
        assertEquals(json("{'dns':{'hosts':{'dns.example':['192.0.2.1','192.0.2.9'],'dup.example':'192.0.2.7','name.example':'other.example'},"
                + "'servers':['192.0.2.7',{'address':'https://dns.example/q','tag':'doh'},{'address':'192.0.2.1','tag':'concord-dns-1'},"
                + "{'address':'https://dup.example/q','tag':'dup'},{'address':'https://name.example/q'},"
                + "{'address':'https://dns.example/r','domains':['x.example'],'tag':'scoped'}],'enableParallelQuery':true},"
                + "'routing':{'rules':[{'type':'field','inboundTag':['doh','concord-dns-1'],'balancerTag':'lb'}," + rules + "]}}").toString(),
            patched("{'dns':{'hosts':{'dns.example':['192.0.2.1','192.0.2.9'],'dup.example':'192.0.2.7','name.example':'other.example'}," + servers + "},"
                + "'routing':{'rules':[" + rules + "]}}"));
        // A script or nothing to copy leaves the config as it is.
        for (final String unchanged : new String[] {
            "{'dns':{'script':'x','hosts':{'dns.example':'192.0.2.1'},'servers':[{'address':'https://dns.example/q','tag':'doh'}]}}",
            "{'dns':{'servers':[{'address':'https://dns.example/q','tag':'doh'}]},'routing':{'rules':[{'type':'field','outboundTag':'proxy'}]}}",
        }) {
            assertEquals(json(unchanged).toString(), patched(unchanged));
        }
        // Without a catch-all rule the copy comes without a rule.
        assertEquals(json("{'dns':{'hosts':{'dns.example':'192.0.2.1'},'servers':[{'address':'https://dns.example/q','tag':'doh'},"
                + "{'address':'192.0.2.1','tag':'concord-dns-1'}],'enableParallelQuery':true},'routing':{'rules':[{'port':'80','outboundTag':'proxy'}]}}").toString(),
            patched("{'dns':{'hosts':{'dns.example':'192.0.2.1'},'servers':[{'address':'https://dns.example/q','tag':'doh'}]},'routing':{'rules':[{'port':'80','outboundTag':'proxy'}]}}"));
    }

    @Test
    public void buildXrayConfigPutsTheTunInboundGeoAssetsAndLogs() throws Exception {
        final ConcordVpnService service = Robolectric.buildService(ConcordVpnService.class).create().get();
        final File files = service.getFilesDir();
        // An existing error log, to check that it is moved aside.
        Files.writeString(new File(files, "xray-error.log").toPath(), "old");
        final File geo = new File(files, "geo");
        geo.mkdirs();
        Files.writeString(new File(geo, "geosite.dat").toPath(), "cached");
        // A cached geosite with a stored ETag is kept; geoip has no cache and comes from the
        // bundled assets.
        Files.writeString(new File(geo, "state.json").toPath(), "{\"etag_geosite.dat\":\"e\"}");
        // 7 is the tun descriptor number; it comes back as the string "7" in env.
        final JSONObject config = new JSONObject(service.buildXrayConfig(7, json("{'inbounds':[{'protocol':'socks','port':1080}],'outbounds':[{'protocol':'freedom'}],"
            + "'env':{'a':'b'},'stats':{},'api':{},'metrics':{},'dns':{'hosts':{'dns.example':'192.0.2.1'},'servers':[{'address':'https://dns.example/q'}]}}").toString()));
        // Inbounds are replaced by the tun one, env keeps "a" and gains the fd and asset path,
        // stats, api and metrics are gone, and the log points at xray-error.log.
        assertEquals(json("{'inbounds':[{'tag':'tun','protocol':'tun','settings':{'name':'xray0','mtu':1500},"
            + "'sniffing':{'enabled':true,'routeOnly':true,'destOverride':['http','tls','quic']}}],'outbounds':[{'protocol':'freedom'}],"
            + "'env':{'a':'b','xray.tun.fd':'7','xray.location.asset':'" + geo.getAbsolutePath() + "'},"
            + "'dns':{'hosts':{'dns.example':'192.0.2.1'},'servers':[{'address':'https://dns.example/q'},{'address':'192.0.2.1','tag':'concord-dns-1'}],'enableParallelQuery':true},"
            + "'log':{'loglevel':'warning','error':'" + new File(files, "xray-error.log").getAbsolutePath() + "','access':'none'}}").toString(), config.toString());
        assertArrayEquals(asset(service, "geoip.dat"), Files.readAllBytes(new File(geo, "geoip.dat").toPath()));
        assertEquals("cached", Files.readString(new File(geo, "geosite.dat").toPath()));
        // .version holds the package's lastUpdateTime, written when the geo files are placed.
        assertEquals(String.valueOf(service.getPackageManager().getPackageInfo(service.getPackageName(), 0).lastUpdateTime),
            Files.readString(new File(geo, ".version").toPath()));
        // The previous log moves to xray-error.prev.log and a fresh empty log is started.
        assertEquals("old", Files.readString(new File(files, "xray-error.prev.log").toPath()));
        assertEquals("", Files.readString(new File(files, "xray-error.log").toPath()));
    }

    private static byte[] asset(final Context context, final String name) throws Exception {
        try (InputStream input = context.getAssets().open("geo/" + name)) {
            return input.readAllBytes();
        }
    }
}
