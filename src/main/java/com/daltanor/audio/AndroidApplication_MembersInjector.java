/*
 * Fills the three injector fields of an AndroidApplication, one each for Activity, Fragment and
 * Service. injectMembers reads a value from each stored Provider at injection time, not at
 * construction, and hands it to the matching static setter, in Activity, Fragment, Service order.
 * The static setters can also be called on their own to set a single field without going through a
 * provider. create is a static factory that takes the same three providers in the same order as
 * the constructor.
 */
package com.daltanor.audio;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AndroidApplication_MembersInjector implements MembersInjector<AndroidApplication> {
    private final Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider;
    private final Provider<DispatchingAndroidInjector<Service>> dispatchingServiceInjectorProvider;

    public AndroidApplication_MembersInjector(Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider, Provider<DispatchingAndroidInjector<Service>> dispatchingServiceInjectorProvider) {
        this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
        this.dispatchingFragmentInjectorProvider = dispatchingFragmentInjectorProvider;
        this.dispatchingServiceInjectorProvider = dispatchingServiceInjectorProvider;
    }

    public static MembersInjector<AndroidApplication> create(Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider, Provider<DispatchingAndroidInjector<Service>> dispatchingServiceInjectorProvider) {
        return new AndroidApplication_MembersInjector(dispatchingAndroidInjectorProvider, dispatchingFragmentInjectorProvider, dispatchingServiceInjectorProvider);
    }

    @Override
    public void injectMembers(AndroidApplication instance) {
        // Each provider is resolved once per injectMembers call, so injecting two instances calls
        // every get() twice; whatever the provider returns, including null, is assigned as is.
        injectDispatchingAndroidInjector(instance, this.dispatchingAndroidInjectorProvider.get());
        injectDispatchingFragmentInjector(instance, this.dispatchingFragmentInjectorProvider.get());
        injectDispatchingServiceInjector(instance, this.dispatchingServiceInjectorProvider.get());
    }

    public static void injectDispatchingAndroidInjector(AndroidApplication instance, DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
        // Writes the field directly rather than through a setter, so the field must stay
        // accessible from this package.
        instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    public static void injectDispatchingFragmentInjector(AndroidApplication instance, DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector) {
        instance.dispatchingFragmentInjector = dispatchingFragmentInjector;
    }

    public static void injectDispatchingServiceInjector(AndroidApplication instance, DispatchingAndroidInjector<Service> dispatchingServiceInjector) {
        instance.dispatchingServiceInjector = dispatchingServiceInjector;
    }
}
