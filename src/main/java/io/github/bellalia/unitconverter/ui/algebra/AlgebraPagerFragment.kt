package io.github.bellalia.unitconverter.ui.algebra

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.github.bellalia.unitconverter.R
import kotlinx.android.synthetic.main.fragment_algebra_pager.*

class AlgebraPagerFragment : Fragment() {

    // Set through newInstance and kept in the arguments, so it survives the fragment being
    // recreated by the system.
    val type: String get() = arguments!!.getString("type")!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_algebra_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager uses the child fragment manager, so its pages are attached as children of
        // this fragment and follow its lifecycle.
        sandbox.adapter = AlgebraPagerAdapter(childFragmentManager, type)
        tabs.setupWithViewPager(sandbox)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar.title = type
    }

    companion object {
        /**
         * The title doubles as the adapter type, so it must be one of the adapter's known names.
         */
        fun newInstance(type: String): Fragment {
            val fragment = AlgebraPagerFragment()
            fragment.arguments = Bundle().apply { putString("type", type) }
            return fragment
        }
    }
}
