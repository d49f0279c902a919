package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.taltato.askdoctor.mvp.main.MainActivityPresenter;
import me.taltato.askdoctor.mvp.main.MainActivityPresenter$$ViewStateProvider;
import me.taltato.askdoctor.mvp.myquestions.MyQuestionsPresenter;
import me.taltato.askdoctor.mvp.myquestions.MyQuestionsPresenter$$ViewStateProvider;
import me.taltato.askdoctor.mvp.newquestion.NewQuestionPresenter;
import me.taltato.askdoctor.mvp.newquestion.NewQuestionPresenter$$ViewStateProvider;
import me.taltato.askdoctor.mvp.popular.PopularPresenter;
import me.taltato.askdoctor.mvp.popular.PopularPresenter$$ViewStateProvider;
import me.taltato.askdoctor.mvp.profile.ProfileAskDocPresenter;
import me.taltato.askdoctor.mvp.profile.ProfileAskDocPresenter$$ViewStateProvider;
import me.taltato.askdoctor.mvp.question.ImageViewerPresenter;
import me.taltato.askdoctor.mvp.question.ImageViewerPresenter$$ViewStateProvider;
import me.taltato.askdoctor.mvp.question.QuestionPresenter;
import me.taltato.askdoctor.mvp.question.QuestionPresenter$$ViewStateProvider;
import me.taltato.askdoctor.mvp.startjourney.IntroScreensPresenter;
import me.taltato.askdoctor.mvp.startjourney.IntroScreensPresenter$$ViewStateProvider;
import me.taltato.askdoctor.mvp.startjourney.PieceJourneyPresenter;
import me.taltato.askdoctor.mvp.startjourney.PieceJourneyPresenter$$ViewStateProvider;
import me.taltato.askdoctor.ui.MainActivity;
import me.taltato.askdoctor.ui.MainActivity$$PresentersBinder;
import me.taltato.askdoctor.ui.intro.IntroScreensFragment;
import me.taltato.askdoctor.ui.intro.IntroScreensFragment$$PresentersBinder;
import me.taltato.askdoctor.ui.intro.introfirst.IntroFirstFragment;
import me.taltato.askdoctor.ui.intro.introfirst.IntroFirstFragment$$PresentersBinder;
import me.taltato.askdoctor.ui.intro.introsecond.IntroSecondFragment;
import me.taltato.askdoctor.ui.intro.introsecond.IntroSecondFragment$$PresentersBinder;
import me.taltato.askdoctor.ui.intro.introthird.IntroThirdFragment;
import me.taltato.askdoctor.ui.intro.introthird.IntroThirdFragment$$PresentersBinder;
import me.taltato.askdoctor.ui.myquestions.MyQuestionsFragment;
import me.taltato.askdoctor.ui.myquestions.MyQuestionsFragment$$PresentersBinder;
import me.taltato.askdoctor.ui.newquestion.NewQuestionFragment;
import me.taltato.askdoctor.ui.newquestion.NewQuestionFragment$$PresentersBinder;
import me.taltato.askdoctor.ui.popular.PopularFragment;
import me.taltato.askdoctor.ui.popular.PopularFragment$$PresentersBinder;
import me.taltato.askdoctor.ui.profile.ProfileAskDocFragment;
import me.taltato.askdoctor.ui.profile.ProfileAskDocFragment$$PresentersBinder;
import me.taltato.askdoctor.ui.question.ImageViewerFragment;
import me.taltato.askdoctor.ui.question.ImageViewerFragment$$PresentersBinder;
import me.taltato.askdoctor.ui.question.QuestionFragment;
import me.taltato.askdoctor.ui.question.QuestionFragment$$PresentersBinder;

/**
 * The app-level lookup tables Moxy reads in place of reflection (what moxy-compiler would generate
 * for the app): the app's own presenters, views and strategies, plus those of the package that
 * AskDoctorApp registers with @RegisterMoxyReflectorPackages, ru.privino.profile.
 */
public final class MoxyReflector {

    private static Map<Class<?>, Object> sViewStateProviders = new HashMap<>();
    private static Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();
    private static Map<Class<?>, Object> sStrategies = new HashMap<>();

    static {
        // Keyed by the exact presenter class.
        sViewStateProviders.put(MainActivityPresenter.class, new MainActivityPresenter$$ViewStateProvider());
        sViewStateProviders.put(IntroScreensPresenter.class, new IntroScreensPresenter$$ViewStateProvider());
        sViewStateProviders.put(PieceJourneyPresenter.class, new PieceJourneyPresenter$$ViewStateProvider());
        sViewStateProviders.put(PopularPresenter.class, new PopularPresenter$$ViewStateProvider());
        sViewStateProviders.put(MyQuestionsPresenter.class, new MyQuestionsPresenter$$ViewStateProvider());
        sViewStateProviders.put(NewQuestionPresenter.class, new NewQuestionPresenter$$ViewStateProvider());
        sViewStateProviders.put(QuestionPresenter.class, new QuestionPresenter$$ViewStateProvider());
        sViewStateProviders.put(ImageViewerPresenter.class, new ImageViewerPresenter$$ViewStateProvider());
        sViewStateProviders.put(ProfileAskDocPresenter.class, new ProfileAskDocPresenter$$ViewStateProvider());

        // Keyed by the exact class that holds the @InjectPresenter field.
        sPresenterBinders.put(MainActivity.class, Arrays.<Object>asList(new MainActivity$$PresentersBinder()));
        sPresenterBinders.put(IntroScreensFragment.class, Arrays.<Object>asList(new IntroScreensFragment$$PresentersBinder()));
        sPresenterBinders.put(IntroFirstFragment.class, Arrays.<Object>asList(new IntroFirstFragment$$PresentersBinder()));
        sPresenterBinders.put(IntroSecondFragment.class, Arrays.<Object>asList(new IntroSecondFragment$$PresentersBinder()));
        sPresenterBinders.put(IntroThirdFragment.class, Arrays.<Object>asList(new IntroThirdFragment$$PresentersBinder()));
        sPresenterBinders.put(PopularFragment.class, Arrays.<Object>asList(new PopularFragment$$PresentersBinder()));
        sPresenterBinders.put(MyQuestionsFragment.class, Arrays.<Object>asList(new MyQuestionsFragment$$PresentersBinder()));
        sPresenterBinders.put(NewQuestionFragment.class, Arrays.<Object>asList(new NewQuestionFragment$$PresentersBinder()));
        sPresenterBinders.put(QuestionFragment.class, Arrays.<Object>asList(new QuestionFragment$$PresentersBinder()));
        sPresenterBinders.put(ImageViewerFragment.class, Arrays.<Object>asList(new ImageViewerFragment$$PresentersBinder()));
        sPresenterBinders.put(ProfileAskDocFragment.class, Arrays.<Object>asList(new ProfileAskDocFragment$$PresentersBinder()));

        // One shared instance per strategy class used by the view states.
        sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
        sStrategies.put(SkipStrategy.class, new SkipStrategy());

        sViewStateProviders.putAll(ru.privino.profile.MoxyReflector.getViewStateProviders());
        sPresenterBinders.putAll(ru.privino.profile.MoxyReflector.getPresenterBinders());
        sStrategies.putAll(ru.privino.profile.MoxyReflector.getStrategies());
    }

    /** The presenter's new view state, or null when the presenter has no provider. */
    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
        if (viewStateProvider == null) {
            return null;
        }
        return viewStateProvider.getViewState();
    }

    public static List<Object> getPresenterBinders(Class<?> delegated) {
        return sPresenterBinders.get(delegated);
    }

    public static Object getStrategy(Class<?> strategyClass) {
        return sStrategies.get(strategyClass);
    }
}
