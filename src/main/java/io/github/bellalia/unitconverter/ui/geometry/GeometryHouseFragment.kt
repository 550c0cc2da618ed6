package io.github.bellalia.unitconverter.ui.geometry

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.github.bellalia.unitconverter.R
import kotlinx.android.synthetic.main.fragment_geometry_house.*

/**
 * Hosts one tab per shape of the given type: "Area", "Perimeter", "Volume" or "Surface Area".
 */
class GeometryHouseFragment : Fragment() {

    // Set only by newInstance. A fragment built any other way throws here.
    val type: String get() = arguments!!.getString("type")!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_geometry_house, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pages belong to childFragmentManager, so they leave with this fragment when it is
        // popped and are restored with it after recreation.
        pager.adapter = GeometryPagerAdapter(childFragmentManager, type)
        tabs.setupWithViewPager(pager)
        // The arrow pops this fragment exactly as the system Back does.
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar.title = type
    }

    companion object {
        /**
         * The type goes in the arguments bundle because it survives recreation. The system
         * rebuilds fragments through the no-argument constructor.
         */
        fun newInstance(type: String): Fragment {
            val fragment = GeometryHouseFragment()
            fragment.arguments = Bundle().apply { putString("type", type) }
            return fragment
        }
    }
}
