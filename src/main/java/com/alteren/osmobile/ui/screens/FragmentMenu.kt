/*
 * Builds a fixed seven-entry menu in a RecyclerView inside a MotionLayout, and shows three
 * synchronization counters read from repositories. onViewCreated builds the items, attaches the
 * adapter and plays the layout's transition to its end state. Each entry carries an integer code,
 * and a row click maps that code to starting an activity or opening the exit dialog. The counters
 * are refreshed in both onStart and onResume. The view binding is held only between onCreateView
 * and onDestroyView.
 */
package com.alteren.osmobile.ui.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alteren.osmobile.AboutActivity
import com.alteren.osmobile.ApplicationContext
import com.alteren.osmobile.AvailabilityActivity
import com.alteren.osmobile.CustomerSearchTabHost
import com.alteren.osmobile.ExitAppDialog
import com.alteren.osmobile.OSSearch
import com.alteren.osmobile.ProductivityWorkflowActivity
import com.alteren.osmobile.R
import com.alteren.osmobile.SettingLoginActivity
import com.alteren.osmobile.databinding.FragmentMenuBinding
import com.alteren.osmobile.databinding.MenuFragmentItemBinding
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.util.ParameterNameFacade
import java.util.Locale

class FragmentMenu : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws a NullPointerException
     * if it is read outside that span.
     */
    private var _binding: FragmentMenuBinding? = null
    private val binding get() = _binding!!

    private lateinit var recyclerViewMenu: RecyclerView
    private lateinit var motionLayout: MotionLayout
    private lateinit var menuAdapter: MenuAdapter
    /**
     * Codes 1 to 7 tie each MenuItem built in generateListMenuItems to its branch in itemClicked,
     * so a new or changed code must be edited in both places.
     */
    private val availability: Int = 1
    private val addClient = 2
    private val searchTask = 3
    private val settings = 4
    private val productivity = 5
    private val about = 6
    private val exit = 7
    private lateinit var items: MutableList<MenuItem>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerViewMenu = binding.include.menuList
        motionLayout = binding.motionLayout
        // Built here rather than at construction because generateListMenuItems calls getString,
        // which needs the fragment attached.
        items = generateListMenuItems()
        recyclerViewMenu.layoutManager = LinearLayoutManager(context)
        menuAdapter = MenuAdapter(items)
        recyclerViewMenu.adapter = menuAdapter
        // Animates from the current state to the end state of the motion scene each time the view
        // is created.
        motionLayout.transitionToEnd()
    }

    override fun onStart() {
        super.onStart()
        updateSynchronizationData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be freed while the fragment instance itself
        // may live on.
        _binding = null
    }

    /**
     * Read again on every access; it is used once, when the search entry's label is built.
     */
    private val entityName: String
        get() = ParameterNameFacade.getParameterName(ApplicationContext.getAppContext())

    /**
     * Declared inner so its view holder can reach the fragment's codes and navigation helpers.
     */
    inner class MenuAdapter(private val items: List<MenuItem>) : RecyclerView.Adapter<MenuAdapter.MenuAdapterViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuAdapterViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = MenuFragmentItemBinding.inflate(inflater, parent, false)
            return MenuAdapterViewHolder(binding)
        }

        override fun onBindViewHolder(holder: MenuAdapterViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount() = items.size

        inner class MenuAdapterViewHolder(private val menuBinding: MenuFragmentItemBinding) : RecyclerView.ViewHolder(menuBinding.root) {
            fun bind(item: MenuItem) {
                menuBinding.textViewItemDrawer.text = item.description
                menuBinding.imageViewItemDrawer.setImageResource(item.imageId)
                // The number badge is hidden on every row.
                menuBinding.textViewItemNumber.visibility = View.GONE

                // A new listener is set on each bind, so a recycled row always acts on the item it
                // now shows.
                itemView.setOnClickListener {
                    itemClicked(item)
                }
            }

            private fun itemClicked(item: MenuItem) {
                // A code outside 1 to 7 matches no branch, and the click does nothing.
                when (item.code) {
                    availability -> changeActivity(AvailabilityActivity::class.java)
                    addClient -> changeActivity(CustomerSearchTabHost::class.java)
                    searchTask -> changeActivity(OSSearch::class.java)
                    settings -> onClickSetting()
                    productivity -> changeActivity(ProductivityWorkflowActivity::class.java)
                    about -> changeActivity(AboutActivity::class.java)
                    exit -> onClickExit()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On a first show this runs right after the onStart refresh, so the repositories are
        // queried twice; returning from a screen that only paused this one is caught here alone.
        updateSynchronizationData()
    }

    private fun updateSynchronizationData() {
        // runOnUiThread runs the block at once when already on the main thread, which holds for
        // onStart and onResume, so the repository reads happen on the main thread; requireActivity
        // throws if the fragment is detached.
        requireActivity().runOnUiThread {
            val numberTransitions = RepositoryFactory.getInstance().createTransitionRepository().retrieveNumberSendTransitions()
            val numberPhotos = RepositoryFactory.getInstance().createTransitionRepository().retrieveNumberOfPhotos()
            val numberLocations = RepositoryFactory.getInstance().createCoordinateRepository().countOfValidLocations()
            // Counts are formatted with %d under the default locale, so the digits follow the
            // device locale.
            binding.include.dataSync.textViewNumberTransitions.text = String.format(Locale.getDefault(), "%d", numberTransitions)
            binding.include.dataSync.textViewNumberPhotos.text = String.format(Locale.getDefault(), "%d", numberPhotos)
            binding.include.dataSync.textViewNumberLocations.text = String.format(Locale.getDefault(), "%d", numberLocations)
        }
    }

    private fun generateListMenuItems(): MutableList<MenuItem> {
        val items = mutableListOf<MenuItem>()
        items.add(MenuItem(availability, R.drawable.availability, getString(R.string.availability_management)))
        items.add(MenuItem(addClient, R.drawable.ic_person_black_48dp, getString(R.string.customers)))
        // The label joins the find string and the parameter name with a single space.
        items.add(MenuItem(searchTask, R.drawable.ic_search_black_48dp, "${getString(R.string.find)} ${entityName}"))
        items.add(MenuItem(settings, R.drawable.ic_tune_black_48dp, getString(R.string.config_title)))
        items.add(MenuItem(productivity, R.drawable.ic_trending_up, getString(R.string.productivity)))
        items.add(MenuItem(about, R.drawable.ic_info_black_48dp, getString(R.string.about)))
        items.add(MenuItem(exit, R.drawable.ic_keyboard_return_black_48dp, getString(R.string.menu_close_completely)))
        return items
    }

    private fun changeActivity(t: Class<out Activity>) {
        startActivity(Intent(activity, t))
    }

    private fun onClickExit() {
        ExitAppDialog(activity)
    }

    private fun onClickSetting() {
        changeActivity(SettingLoginActivity::class.java)
    }

    /**
     * code defaults to 0, which matches no branch in itemClicked.
     */
    data class MenuItem(val code: Int = 0,
                        @DrawableRes val imageId: Int,
                        val description: String)
}
