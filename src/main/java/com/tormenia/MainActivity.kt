/*
 * Hosts the bottom navigation bar and binds it to the navigation host's controller, so tapping a
 * tab switches destinations.
 */
package com.tormenia

import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tormenia.base.BaseActivity
import com.tormenia.databinding.ActivityMainBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : BaseActivity<ActivityMainBinding>() {
    /**
     * Returning true makes BaseActivity's insets listener use a top padding of 0, so content draws
     * under the status bar.
     */
    override fun expandBar(): Boolean = true

    override fun initListeners() {
        val navView: BottomNavigationView = bin.navView
        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        navView.setupWithNavController(navController)
    }
}
