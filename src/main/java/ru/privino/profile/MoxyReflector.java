/*
 * Holds three static registries, filled eagerly when the class is first initialized: presenter
 * classes to view-state provider objects, fragment classes to lists of presenter binders, and
 * strategy classes to strategy instances. Each provider, binder and strategy is built once here
 * and shared for the life of the class. The getters hand out the maps themselves, so all callers
 * share one mutable state.
 */
package ru.privino.profile;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.privino.profile.mvp.ProfileEditPresenter;
import ru.privino.profile.mvp.ProfileEditPresenter$$ViewStateProvider;
import ru.privino.profile.mvp.ProfileEnterEmailPresenter;
import ru.privino.profile.mvp.ProfileEnterEmailPresenter$$ViewStateProvider;
import ru.privino.profile.mvp.ProfileEnterPresenter;
import ru.privino.profile.mvp.ProfileEnterPresenter$$ViewStateProvider;
import ru.privino.profile.mvp.ProfilePasswordChangePresenter;
import ru.privino.profile.mvp.ProfilePasswordChangePresenter$$ViewStateProvider;
import ru.privino.profile.mvp.ProfilePasswordRestorePresenter;
import ru.privino.profile.mvp.ProfilePasswordRestorePresenter$$ViewStateProvider;
import ru.privino.profile.mvp.ProfileSettingsPresenter;
import ru.privino.profile.mvp.ProfileSettingsPresenter$$ViewStateProvider;
import ru.privino.profile.mvp.SignInPresenter;
import ru.privino.profile.mvp.SignInPresenter$$ViewStateProvider;
import ru.privino.profile.mvp.StartPresenter;
import ru.privino.profile.mvp.StartPresenter$$ViewStateProvider;
import ru.privino.profile.ui.ProfileAboutAppFragment;
import ru.privino.profile.ui.ProfileAboutAppFragment$$PresentersBinder;
import ru.privino.profile.ui.ProfileAgreementFragment;
import ru.privino.profile.ui.ProfileAgreementFragment$$PresentersBinder;
import ru.privino.profile.ui.ProfileEditFragment;
import ru.privino.profile.ui.ProfileEditFragment$$PresentersBinder;
import ru.privino.profile.ui.ProfileEnterEmailFragment;
import ru.privino.profile.ui.ProfileEnterEmailFragment$$PresentersBinder;
import ru.privino.profile.ui.ProfileEnterFragment;
import ru.privino.profile.ui.ProfileEnterFragment$$PresentersBinder;
import ru.privino.profile.ui.ProfilePasswordChangeFragment;
import ru.privino.profile.ui.ProfilePasswordChangeFragment$$PresentersBinder;
import ru.privino.profile.ui.ProfilePasswordRestoreFragment;
import ru.privino.profile.ui.ProfilePasswordRestoreFragment$$PresentersBinder;
import ru.privino.profile.ui.ProfileSettingsFragment;
import ru.privino.profile.ui.ProfileSettingsFragment$$PresentersBinder;
import ru.privino.profile.ui.ProfileSignInFragment;
import ru.privino.profile.ui.ProfileSignInFragment$$PresentersBinder;
import ru.privino.profile.ui.ProfileStartFragment;
import ru.privino.profile.ui.ProfileStartFragment$$PresentersBinder;

public class MoxyReflector {

    /**
     * Keyed by exact presenter class with one provider per key; values are typed only as Object,
     * so callers must cast.
     */
    private static Map<Class<?>, Object> sViewStateProviders = new HashMap<>();
    /**
     * Each value is a fixed-size one-element list from Arrays.asList, so adding a second binder to
     * it throws UnsupportedOperationException; replace the whole list instead.
     */
    private static Map<Class<?>, List<Object>> sPresenterBinders;
    /**
     * Only AddToEndStrategy is registered, so a lookup for any other strategy class returns null.
     */
    private static Map<Class<?>, Object> sStrategies;

    static {
        // A repeated key would silently replace the earlier provider, since HashMap.put keeps only
        // the last value per key.
        sViewStateProviders.put(ProfileEditPresenter.class, new ProfileEditPresenter$$ViewStateProvider());
        sViewStateProviders.put(ProfileEnterEmailPresenter.class, new ProfileEnterEmailPresenter$$ViewStateProvider());
        sViewStateProviders.put(ProfileEnterPresenter.class, new ProfileEnterPresenter$$ViewStateProvider());
        sViewStateProviders.put(ProfilePasswordChangePresenter.class, new ProfilePasswordChangePresenter$$ViewStateProvider());
        sViewStateProviders.put(ProfilePasswordRestorePresenter.class, new ProfilePasswordRestorePresenter$$ViewStateProvider());
        sViewStateProviders.put(ProfileSettingsPresenter.class, new ProfileSettingsPresenter$$ViewStateProvider());
        sViewStateProviders.put(SignInPresenter.class, new SignInPresenter$$ViewStateProvider());
        sViewStateProviders.put(StartPresenter.class, new StartPresenter$$ViewStateProvider());
    }

    static {
        // Created here rather than at the declaration; it must come before the puts, and static
        // blocks run in the order written.
        sPresenterBinders = new HashMap<>();
        // Example: get(ProfileAboutAppFragment.class) returns a list of size 1 holding this
        // binder, while an unlisted fragment or a subclass of a listed one gets null, because
        // Class keys match only the exact class.
        sPresenterBinders.put(ProfileAboutAppFragment.class, Arrays.<Object>asList(new ProfileAboutAppFragment$$PresentersBinder()));
        sPresenterBinders.put(ProfileAgreementFragment.class, Arrays.<Object>asList(new ProfileAgreementFragment$$PresentersBinder()));
        sPresenterBinders.put(ProfileEditFragment.class, Arrays.<Object>asList(new ProfileEditFragment$$PresentersBinder()));
        sPresenterBinders.put(ProfileEnterEmailFragment.class, Arrays.<Object>asList(new ProfileEnterEmailFragment$$PresentersBinder()));
        sPresenterBinders.put(ProfileEnterFragment.class, Arrays.<Object>asList(new ProfileEnterFragment$$PresentersBinder()));
        sPresenterBinders.put(ProfilePasswordChangeFragment.class, Arrays.<Object>asList(new ProfilePasswordChangeFragment$$PresentersBinder()));
        sPresenterBinders.put(ProfilePasswordRestoreFragment.class, Arrays.<Object>asList(new ProfilePasswordRestoreFragment$$PresentersBinder()));
        sPresenterBinders.put(ProfileSettingsFragment.class, Arrays.<Object>asList(new ProfileSettingsFragment$$PresentersBinder()));
        sPresenterBinders.put(ProfileSignInFragment.class, Arrays.<Object>asList(new ProfileSignInFragment$$PresentersBinder()));
        sPresenterBinders.put(ProfileStartFragment.class, Arrays.<Object>asList(new ProfileStartFragment$$PresentersBinder()));
    }

    static {
        sStrategies = new HashMap<>();
        // The key is the instance's own class, so every caller asking for AddToEndStrategy.class
        // receives this same object.
        sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
    }

    /**
     * Returns the live HashMap, not a copy; a put or remove by any caller is seen by all later
     * callers, and HashMap has no locking of its own.
     */
    public static Map<Class<?>, Object> getViewStateProviders() {
        return sViewStateProviders;
    }

    /**
     * Same map object on every call; its lists cannot grow, but the map itself can be changed.
     */
    public static Map<Class<?>, List<Object>> getPresenterBinders() {
        return sPresenterBinders;
    }

    /**
     * An absent strategy class yields null from this map rather than an exception.
     */
    public static Map<Class<?>, Object> getStrategies() {
        return sStrategies;
    }

}
