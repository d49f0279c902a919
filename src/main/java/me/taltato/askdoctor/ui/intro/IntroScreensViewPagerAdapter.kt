/*
 * Backs the intro ViewPager with three fixed pages. It tracks which page fragment is currently
 * primary in currentFragment, which stays null until the pager first sets a primary item.
 */
package me.taltato.askdoctor.ui.intro

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import me.taltato.askdoctor.ui.AskDocBaseFragment
import me.taltato.askdoctor.ui.intro.introfirst.IntroFirstFragment
import me.taltato.askdoctor.ui.intro.introsecond.IntroSecondFragment
import me.taltato.askdoctor.ui.intro.introthird.IntroThirdFragment

class IntroScreensViewPagerAdapter(private val fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
    val TOTALPAGES: Int = 3;
    var currentFragment: AskDocBaseFragment<*>? = null
    override fun getItem(position: Int): Fragment {
        // Positions 0 and 1 give the first and second pages; 2 and any other value give the third.
        return when (position) {
            0 -> IntroFirstFragment()
            1 -> IntroSecondFragment()
            else -> {
                IntroThirdFragment()
            }
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        if (currentFragment !== obj) {
            // Every page must extend AskDocBaseFragment, or this cast throws.
            currentFragment = obj as AskDocBaseFragment<*>
        }
        super.setPrimaryItem(container, position, obj)
    }

    override fun getCount(): Int {
        return TOTALPAGES
    }
}
