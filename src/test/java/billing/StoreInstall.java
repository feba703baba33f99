package billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.StoreBillingService;

import org.robolectric.Robolectric;

/**
 * Makes the test store visible to the app: an installed package, a resolvable bind intent and a
 * bound service.
 */
public final class StoreInstall {
    public static void install(Application app) {
        ServiceInfo service = new ServiceInfo();
        service.packageName = "com.android.vending";
        service.name = StoreBillingService.class.getName();
        PackageInfo store = new PackageInfo();
        store.packageName = service.packageName;
        store.services = new ServiceInfo[] {service};
        shadowOf(app.getPackageManager()).installPackage(store);
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = service;
        // Same action and package the billing client binds with. Without this match, setup ends
        // with code 3.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(service.packageName);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, resolved);
        // Binding returns the test service's binder instead of starting a real store service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(service.packageName, service.name),
                Robolectric.setupService(StoreBillingService.class).onBind(bind));
    }
}
