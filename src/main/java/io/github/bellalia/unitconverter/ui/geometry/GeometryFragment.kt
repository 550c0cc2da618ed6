/*
 * Builds one geometry calculator screen, choosing its formula from two argument strings.
 * onViewCreated sends sup and then sub through nested when blocks to a single init method. That
 * method builds a TextWatcher and passes it, with row titles and visibilities, to
 * setTextVisibilityListeners; init then loads the precision setting. From then on, each edit in a
 * watched field makes the watcher parse the visible inputs as BigDecimal, apply its formula and
 * write the result into output_1, rounded half up to precision places. The watchers reach the
 * layout again through view!! each time they run, and they share the precision field.
 */
package io.github.bellalia.unitconverter.ui.geometry

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import io.github.bellalia.unitconverter.R
import io.github.bellalia.unitconverter.util.Constants
import java.math.BigDecimal

/**
 * The fragment keeps no per-shape state besides precision. The shape choice lives in the arguments
 * and the current values live in the EditTexts, so every recomputation reads the fields afresh
 * instead of caching numbers.
 */
class GeometryFragment: Fragment() {

    /**
     * show and hide are the visibility codes passed to setTextVisibilityListeners. GONE removes an
     * unused input row from the layout entirely rather than leaving blank space where it was.
     */
    val show = View.VISIBLE
    val hide = View.GONE

    /**
     * Read from the arguments on each access, with no caching. A missing argument gives an empty
     * string, which matches no group in initProperEverything and so ends in initNothing.
     */
    val sup: String get() = arguments?.getString("sup") ?: ""
    /**
     * An empty or unknown sub matches no branch in the chosen group's when. In that case no
     * watcher is attached and the rows keep the state the layout gave them.
     */
    val sub: String get() = arguments?.getString("sub") ?: ""

    /**
     * Decimal places for every displayed result. It is 2 until init overwrites it from shared
     * preferences. Watchers read it on each keystroke, so a change takes effect on the next edit.
     */
    var precision = 2

    companion object {
        /**
         * sup picks the group (Perimeter, Volume, Surface Area, Area) and sub picks the shape
         * inside it. Both are kept in the arguments of the new instance, so they survive its
         * recreation, and are read in initProperEverything.
         */
        fun newInstance(sup: String, sub: String): Fragment {
            val geometryFragment = GeometryFragment()
            geometryFragment.arguments = Bundle().apply { putString("sup", sup); putString("sub", sub) }
            return geometryFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Attaching it here as well would add it twice.
        return inflater.inflate(R.layout.fragment_geometry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps only run once the view exists, because every init helper reaches the layout
        // through view!!. The listeners read precision when they fire rather than when they are
        // attached, so calling init after initProperEverything still gives them the stored
        // precision.
        initProperEverything()
        init()
    }

    fun init(){
        // Reads the preferences file named by Constants.UNIT and falls back to 2 when the key is
        // absent. With no context, the elvis branch throws NullPointerException, which nothing in
        // this class catches.
        precision = context?.getSharedPreferences(Constants.UNIT, Context.MODE_PRIVATE)?.getInt(Constants.PRECISION, 2) ?: throw NullPointerException()
    }

    fun initProperEverything(){
        // Chooses the group by exact, case-sensitive string match, and the group method then
        // chooses the shape from sub. Any other sup, including the empty default, reaches
        // initNothing and leaves the screen as inflated.
        when(this.sup){
            "Perimeter" -> initPeri()
            "Volume" -> initVolume()
            "Surface Area" -> initSurface()
            "Area" -> initArea()
            else -> initNothing()
        }
    }

    fun initArea(){
        // Handles seven area shapes. Rectangle shares the parallelogram formula, base times
        // height, and differs only in its row titles. Any other sub runs no branch, so no field is
        // watched.
        when(this.sub){
            "Square" -> initSquare()
            "Rectangle" -> initRectangle()
            "Parallelogram" -> initParallelogram()
            "Triangle" -> initTriangle()
            "Trapezium" -> initTrapezium()
            "Circle" -> initCircle()
            "Ellipse" -> initEllipse()
        }
    }

    fun initPeri(){
        // Square reuses the rhombus setup and Rectangle the parallelogram setup, because each pair
        // shares one perimeter rule. Any other sub attaches nothing.
        when(this.sub){
            "Square" -> initSquarePeri()
            "Rhombus" -> initRhombusPeri()
            "Rectangle" -> initRectanglePeri()
            "Parallelogram" -> initParallelogramPeri()
            "Triangle" -> initTrianglePeri()
            "Circle" -> initCirclePeri()
        }
    }

    /**
     * Computes the circumference 2 * pi * r from a single radius field.
     */
    fun initCirclePeri(){

        val circlePeriListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Returns quietly on null or empty text. Clearing the field therefore leaves the
                // previous result in output_1 instead of resetting it.
                if(p0 == null) {
                    return
                }

                if(p0.isEmpty())
                    return

                try{
                    // BigDecimal(Double) keeps the full binary expansion of the double, so pi
                    // carries many digits. Only the final setScale trims the result to precision
                    // places.
                    val pi = BigDecimal(Math.PI)
                    // Reads input_1 again rather than p0. This watcher is attached only to
                    // input_1, so both hold the same text. Input such as "." or "-" makes the
                    // constructor throw NumberFormatException, which the catch below absorbs.
                    val radius = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    val peri = pi.multiply(BigDecimal(2.0)).multiply(radius)
                    // Example: radius 3 with precision 2 gives 2 * pi * 3 = 18.849..., which is
                    // shown as 18.85.
                    view!!.findViewById<TextView>(R.id.output_1).text = peri.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    // Parse and arithmetic failures are only printed to the log. output_1 keeps
                    // whatever it showed before the failing keystroke.
                    ex.printStackTrace()
                }

            }
        }

        // Only row one is shown and watched. The empty titles for the hidden rows still overwrite
        // any text their title views held.
        setTextVisibilityListeners("Radius", "", "", show, hide, hide, circlePeriListener, null, null)

    }
    fun initSquarePeri(){
        // A square's perimeter is 4 * side, the same rule as a rhombus, so the whole setup is
        // delegated, including the "Side" title.
        initRhombusPeri()
    }

    fun initRectanglePeri(){
        initParallelogramPeri()
        // These assignments must come after initParallelogramPeri, because
        // setTextVisibilityListeners inside it writes "Width" and "Height". Reversing the order
        // would show those titles instead.
        view!!.findViewById<TextView>(R.id.input_1_title).text = "Side A"
        view!!.findViewById<TextView>(R.id.input_2_title).text = "Side B"

    }

    fun initRhombusPeri(){

        val squarePeriListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // An empty field returns before parsing, so deleting the last character leaves the
                // last computed perimeter on screen.
                if(p0== null || p0.isEmpty()){
                    return
                }

                try{
                    val side = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    // BigDecimal(4.0) is exactly 4 with scale 0, so the product keeps the input's
                    // own scale until setScale pads or rounds it.
                    val perimeter = side.multiply(BigDecimal(4.0))
                    // setScale pads as well as rounds, so side 2.5 with precision 2 shows 10.00.
                    view!!.findViewById<TextView>(R.id.output_1).text = perimeter.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }
            }
        }

        setTextVisibilityListeners("Side", "", "", show, hide, hide, squarePeriListener, null, null)
    }

    fun initParallelogramPeri(){

        // One watcher instance serves both fields, so p0 holds only the field that changed. The
        // body ignores p0 and reads both inputs directly.
        val rectanglePeriListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Both fields must hold text before anything is parsed. While either is empty,
                // output_1 keeps its last value.
                if(view!!.findViewById<EditText>(R.id.input_1).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_2).text.isEmpty())
                    return

                try{
                    val width = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    val height = BigDecimal(view!!.findViewById<EditText>(R.id.input_2).text.toString())
                    // Example: width 3 and height 4 give (3 + 4) * 2 = 14, which is shown as 14.00
                    // at precision 2.
                    val perimeter = (width + height) * BigDecimal(2.0)

                    view!!.findViewById<TextView>(R.id.output_1).text = perimeter.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }

            }

        }

        // The same watcher object is attached to input_1 and input_2, so editing either field
        // recomputes the result from both.
        setTextVisibilityListeners("Width", "Height", "", show, show, hide, rectanglePeriListener, rectanglePeriListener, null)

    }

    fun initTrianglePeri(){
        val trianglePeriListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Waits until all three sides are filled. A partial entry leaves the previous
                // perimeter visible.
                if(view!!.findViewById<EditText>(R.id.input_1).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_2).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_3).text.isEmpty())
                    return

                try{
                    val sideA = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    val sideB = BigDecimal(view!!.findViewById<EditText>(R.id.input_2).text.toString())
                    val sideC = BigDecimal(view!!.findViewById<EditText>(R.id.input_3).text.toString())

                    // Example: sides 3, 4 and 5 give 12, which is shown as 12.00 at precision 2.
                    val perimeter = sideA + sideB + sideC
                    view!!.findViewById<TextView>(R.id.output_1).text = perimeter.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }

            }
        }

        // All three rows are shown, and the single watcher is attached to each of them, so any
        // side edit triggers the sum.
        setTextVisibilityListeners("Side A", "Side B", "Side C", show, show, show, trianglePeriListener, trianglePeriListener, trianglePeriListener)

    }

    fun initSquare(){

        val squareListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The null check sits outside the try block. A NullPointerException thrown here
                // would propagate instead of being printed like the parse errors below.
                if(p0 == null) {
                    throw NullPointerException()
                }

                if(p0.isEmpty())
                    return

                try{
                    val side = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    // pow(2) doubles the scale of the input. Side 1.25 gives 1.5625, which rounds
                    // half up to 1.56 at precision 2.
                    val area = side.pow(2)
                    view!!.findViewById<TextView>(R.id.output_1).text = area.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }

            }

        }
        setTextVisibilityListeners("Side", "", "", show, hide, hide, squareListener, null, null)

    }

    fun initRectangle(){
        initParallelogram()
        // Overwrites the "Base" title that initParallelogram has just written, so this order is
        // required. Only the titles change; the watcher and formula are shared.
        view!!.findViewById<TextView>(R.id.input_1_title).text = "Width"
        view!!.findViewById<TextView>(R.id.input_2_title).text = "Height"

    }

    fun initParallelogram(){
        val listener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                // Both fields are checked for text first. The watcher serves both inputs and
                // cannot rely on p0 alone.
                if(view!!.findViewById<EditText>(R.id.input_1).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_2).text.isEmpty())
                    return

                try {
                    val first = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    val height = BigDecimal(view!!.findViewById<EditText>(R.id.input_2).text.toString())

                    // Example: base 2.5 and height 4 give 10.0, which is shown as 10.00 at
                    // precision 2.
                    val area = first * height
                    view!!.findViewById<TextView>(R.id.output_1).text = area.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }
            }
        }

        setTextVisibilityListeners("Base", "Height", "", show, show, hide, listener, listener, null)

    }

    fun initTriangle(){
        val listener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                if(view!!.findViewById<EditText>(R.id.input_1).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_2).text.isEmpty())
                    return

                try {
                    val base = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    val height = BigDecimal(view!!.findViewById<EditText>(R.id.input_2).text.toString())

                    // BigDecimal(0.5) is exact, because 0.5 has a finite binary form. Base 3 and
                    // height 5 give 7.5, shown as 7.50.
                    val area = base * height * BigDecimal(0.5)
                    view!!.findViewById<TextView>(R.id.output_1).text = area.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }
            }
        }

        setTextVisibilityListeners("Base", "Height", "", show, show, hide, listener, listener, null)

    }

    fun initTrapezium(){
        val listener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                // Needs both bases and the height before computing. A missing value leaves the
                // earlier area shown.
                if(view!!.findViewById<EditText>(R.id.input_1).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_2).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_3).text.isEmpty())
                    return

                try {
                    val baseA = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    val baseB = BigDecimal(view!!.findViewById<EditText>(R.id.input_2).text.toString())
                    val height = BigDecimal(view!!.findViewById<EditText>(R.id.input_3).text.toString())

                    // Example: bases 3 and 5 with height 2 give 8 * 0.5 * 2 = 8.0, which setScale
                    // pads to 8.00 at precision 2.
                    val area = (baseA + baseB)  * BigDecimal(0.5) * height
                    view!!.findViewById<TextView>(R.id.output_1).text = area.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }
            }
        }

        // Row three carries the height here, unlike the two-row shapes that put height in row two.
        setTextVisibilityListeners("Base A", "Base B", "Height", show, show, show, listener, listener, listener)

    }

    fun initCircle(){

        val circleListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if(p0 == null) {
                    throw NullPointerException()
                }

                if(p0.isEmpty())
                    return

                try{
                    val pi = BigDecimal(Math.PI)
                    // Parses p0 directly. That is input_1's text, because this watcher is attached
                    // to that field alone.
                    val radius = BigDecimal(p0.toString())
                    // Example: radius 2 gives pi * 4 = 12.566..., which is shown as 12.57 at
                    // precision 2.
                    val area = pi * radius * radius
                    view!!.findViewById<TextView>(R.id.output_1).text = area.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }
            }

        }

        setTextVisibilityListeners("Radius", "", "", show, hide, hide, circleListener, null, null)
    }

    fun initEllipse(){

        val ellipseListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                // Both semi-axes are required. The formula is symmetric, so the order in which
                // they are typed does not matter.
                if(view!!.findViewById<EditText>(R.id.input_1).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_2).text.isEmpty())
                    return

                try {
                    val semiMajorAxes = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    val semiminorAxes = BigDecimal(view!!.findViewById<EditText>(R.id.input_2).text.toString())
                    val pi = BigDecimal(Math.PI)
                    // Example: semi-axes 2 and 1 give pi * 2 = 6.283..., which is shown as 6.28 at
                    // precision 2.
                    val area = pi * semiMajorAxes * semiminorAxes
                    view!!.findViewById<TextView>(R.id.output_1).text = area.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }
            }

        }

        setTextVisibilityListeners("Semi-major axes", "Semi-minor axes", "", show, show, hide, ellipseListener, ellipseListener, null)
    }

    //S.A of a solid actually means T.S.A
    fun initSurface(){
        // Handles five solids, each as total surface area. Any other sub attaches no watcher.
        when(this.sub){
            "Sphere" -> initSphereSurface()
            "Cylinder" -> initCylinderSurface()
            "Cone" -> initConeSurface()
            "Cube" -> initCubeSurface()
            "Cuboid" -> initCuboidSurface()
        }
    }

    fun initSphereSurface(){
        val sphereListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                if(p0 == null) {
                    throw NullPointerException()
                }

                if(p0.isEmpty())
                    return

                try{
                    // Reads input_1 although p0 holds the same text, since only that field is
                    // watched.
                    val radius = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    // Multiplies the squared radius by a fixed decimal constant instead of
                    // building it from Math.PI. Radius 2 gives four times that constant before
                    // rounding.
                    val Tsa = radius.pow(2) * BigDecimal(12.566370614359172)
                    view!!.findViewById<TextView>(R.id.output_1).text = Tsa.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }
            }
        }

        setTextVisibilityListeners("Radius", "", "", show, hide, hide, sphereListener, null, null)

    }

    fun initCylinderSurface(){
        val cylinderSurfaceListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Radius and height must both be present. Either field can trigger the
                // recomputation.
                if(view!!.findViewById<EditText>(R.id.input_1).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_2).text.isEmpty())
                    return

                try {
                    val radius = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    val height = BigDecimal(view!!.findViewById<EditText>(R.id.input_2).text.toString())

                    val pi = BigDecimal(Math.PI)

                    // 2 * pi * r * (r + h)
                    val Tsa = BigDecimal(2.0) * pi * radius * (radius + height)
                    // Example: radius 1 and height 1 give 2 * pi * 1 * 2 = 12.566..., which is
                    // shown as 12.57 at precision 2.
                    view!!.findViewById<TextView>(R.id.output_1).text = Tsa.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }

            }
        }

        setTextVisibilityListeners("Radius", "Height", "", show, show, hide, cylinderSurfaceListener, cylinderSurfaceListener, null)

    }

    fun initConeSurface(){
        val coneSurfaceListener =  object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                if(view!!.findViewById<EditText>(R.id.input_1).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_2).text.isEmpty())
                    return

                try {
                    val radius = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    val height = BigDecimal(view!!.findViewById<EditText>(R.id.input_2).text.toString())

                    // The slant height is HeronsFormulaFragment.sqrt applied to r squared plus h
                    // squared. Its result is then combined with the radius as pi * r * (l + r).
                    val slantHeight = HeronsFormulaFragment.sqrt(radius.pow(2) + height.pow(2))
                    val pi = BigDecimal(Math.PI)
                    // Example: radius 3 and height 4. If sqrt returns 5, the total is pi * 3 * 8 =
                    // 75.398..., which is shown as 75.40.
                    val Tsa = pi * radius * (slantHeight + radius)

                    view!!.findViewById<TextView>(R.id.output_1).text = Tsa.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }

            }
        }

        setTextVisibilityListeners("Radius", "Height", "", show, show, hide, coneSurfaceListener, coneSurfaceListener, null)

    }

    fun initCubeSurface(){

        val cubeSurfaceListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if(p0 == null) {
                    throw NullPointerException()
                }

                if(p0.isEmpty())
                    return

                try{
                    val side = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    // Six faces of side squared each. Side 2 gives 6 * 4 = 24, which is shown as
                    // 24.00.
                    val Tsa = side.pow(2) * BigDecimal(6.0)
                    view!!.findViewById<TextView>(R.id.output_1).text = Tsa.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }
            }
        }

        setTextVisibilityListeners("Side", "", "", show, hide, hide, cubeSurfaceListener, null, null)

    }

    fun initCuboidSurface(){

        val cuboidSurfaceListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Width, length and height must all be filled before the three face pairs are
                // summed.
                if(view!!.findViewById<EditText>(R.id.input_1).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_2).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_3).text.isEmpty())
                    return

                try {
                    val width = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    val length = BigDecimal(view!!.findViewById<EditText>(R.id.input_2).text.toString())
                    val height = BigDecimal(view!!.findViewById<EditText>(R.id.input_3).text.toString())

                    val two = BigDecimal(2.0)
                    // Each pair of opposite faces is counted twice. Width 1, length 2 and height 3
                    // give 4 + 12 + 6 = 22, which is shown as 22.00.
                    val Tsa = (width * length * two) + (length * height * two) + (height * width * two)
                    view!!.findViewById<TextView>(R.id.output_1).text = Tsa.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }
            }
        }

        setTextVisibilityListeners("Width", "Length", "Height", show, show, show, cuboidSurfaceListener, cuboidSurfaceListener, cuboidSurfaceListener)

    }


    fun initVolume(){
        // Handles six solids. Any other sub attaches no watcher, so the rows stay inert.
        when(this.sub){
            "Cube" -> initCubeVolume()
            "Cuboid" -> initCuboidVolume()
            "Cylinder" -> initCylinderVolume()
            "Cone" -> initConeVolume()
            "Pyramid" -> initPyramidVolume()
            "Sphere" -> initSphereVolume()
        }
    }

    fun initSphereVolume(){
        val sphereListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                if(p0 == null) {
                    throw NullPointerException()
                }

                if(p0.isEmpty())
                    return

                try{
                    val radius = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    // Cubes the radius and multiplies it by a fixed decimal constant. Radius 1
                    // leaves the constant itself, rounded to precision places.
                    val volume = radius.pow(3) * BigDecimal(4.1887902047863905)
                    view!!.findViewById<TextView>(R.id.output_1).text = volume.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }
            }
        }

        setTextVisibilityListeners("Radius", "", "", show, hide, hide, sphereListener, null, null)

    }

    fun initPyramidVolume(){
        val pyramidListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Both inputs are needed. The first is taken as an area, not an edge length.
                if(view!!.findViewById<EditText>(R.id.input_1).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_2).text.isEmpty())
                    return

                try{
                    val base = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    val height = BigDecimal(view!!.findViewById<EditText>(R.id.input_2).text.toString())

                    val three = BigDecimal(3.0)
                    // The division is rounded to precision places here, so the following setScale
                    // changes nothing. For example, base area 10 and height 1 give 3.33. divide
                    // needs a scale because 1/3 has no exact decimal form.
                    val volume = (base * height).divide(three, precision, BigDecimal.ROUND_HALF_UP)
                    view!!.findViewById<TextView>(R.id.output_1).text = volume.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }

            }

        }

        // The first row expects the base area already computed. The formula multiplies it directly
        // by the height, with no shape for the base.
        setTextVisibilityListeners("Base Area", "Height", "", show, show, hide, pyramidListener, pyramidListener, null)

    }

    fun initCylinderVolume(){
        val cylinderListener = object: TextWatcher {

            override fun beforeTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {}
            override fun afterTextChanged(arg0: Editable?) {}
            // The parameters are named differently here, but the watcher ignores arg0 and reads
            // both fields like the others.
            override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {

                if(view!!.findViewById<EditText>(R.id.input_1).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_2).text.isEmpty())
                    return

                try{
                    val radius = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    val height = BigDecimal(view!!.findViewById<EditText>(R.id.input_2).text.toString())
                    val pi = BigDecimal(Math.PI)
                    // Example: radius 2 and height 1 give pi * 4 = 12.566..., which is shown as
                    // 12.57 at precision 2.
                    val volume = pi * radius.pow(2) * height
                    view!!.findViewById<TextView>(R.id.output_1).text = volume.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }

            }
        }

        setTextVisibilityListeners("Radius", "Height", "", show, show, hide, cylinderListener, cylinderListener, null)

    }

    fun initConeVolume(){
        val coneListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if(view!!.findViewById<EditText>(R.id.input_1).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_2).text.isEmpty())
                    return

                try{
                    val radius = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    val height = BigDecimal(view!!.findViewById<EditText>(R.id.input_2).text.toString())
                    val pi = BigDecimal(Math.PI)

                    // The whole product is formed first and rounded only once, by this divide. So
                    // radius 1 and height 3 give pi * 3 / 3 = 3.14 at precision 2.
                    val volume = (pi * radius.pow(2) * height).divide(BigDecimal(3.0), precision, BigDecimal.ROUND_HALF_UP)
                    // The divide already produced precision places, so this setScale leaves the
                    // value as it is.
                    view!!.findViewById<TextView>(R.id.output_1).text = volume.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }

            }
        }

        setTextVisibilityListeners("Radius", "Height", "", show, show, hide, coneListener, coneListener, null)

    }

    fun initCubeVolume(){
        val cubeListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                if(p0 == null) {
                    throw NullPointerException()
                }

                if(p0.isEmpty())
                    return

                try{
                    val side = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    // Example: side 1.5 gives 3.375, which rounds half up to 3.38 at precision 2.
                    val volume = side.pow(3)
                    view!!.findViewById<TextView>(R.id.output_1).text = volume.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex: Exception){
                    ex.printStackTrace()
                }

            }

        }

        setTextVisibilityListeners("Side", "", "", show, hide, hide, cubeListener, null, null)

    }

    fun initCuboidVolume(){
        val cuboidListener = object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Length, width and height must all hold text. Otherwise the earlier volume stays
                // visible.
                if(view!!.findViewById<EditText>(R.id.input_1).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_2).text.isEmpty())
                    return
                if(view!!.findViewById<EditText>(R.id.input_3).text.isEmpty())
                    return

                try{
                    val length = BigDecimal(view!!.findViewById<EditText>(R.id.input_1).text.toString())
                    val width = BigDecimal(view!!.findViewById<EditText>(R.id.input_2).text.toString())
                    val height = BigDecimal(view!!.findViewById<EditText>(R.id.input_3).text.toString())

                    // Example: length 2, width 3 and height 4 give 24, which is shown as 24.00.
                    val volume = length * width * height
                    view!!.findViewById<TextView>(R.id.output_1).text = volume.setScale(precision, BigDecimal.ROUND_HALF_UP).toString()
                }
                catch (ex:Exception){
                    ex.printStackTrace()
                }

            }
        }
        setTextVisibilityListeners("Length", "Width", "Height", show, show, show, cuboidListener, cuboidListener, cuboidListener)

    }

    /**
     * Runs for an unknown sup. No titles, visibilities or watchers change, so the inflated layout
     * stays as it is.
     */
    fun initNothing(){

    }

    /**
     * Configures all three input rows in one pass: first titles, then visibilities, then watchers.
     * l1 is required because every shape uses row one. l2 and l3 are null for shapes with fewer
     * rows, and those fields then get no watcher.
     */
    fun setTextVisibilityListeners(input1_text: String, input_2_text:String, input_3_text:String,
                                   vis_1: Int, vis_2: Int, vis_3:Int,
                                   l1: TextWatcher, l2:TextWatcher?, l3:TextWatcher?){

        // Titles are set even for hidden rows, and callers pass "" for those. A row made visible
        // later would therefore show an empty title.
        view!!.findViewById<TextView>(R.id.input_1_title).text = input1_text
        view!!.findViewById<TextView>(R.id.input_2_title).text = input_2_text
        view!!.findViewById<TextView>(R.id.input_3_title).text = input_3_text

        view!!.findViewById<LinearLayout>(R.id.one).visibility = vis_1
        view!!.findViewById<LinearLayout>(R.id.two).visibility = vis_2
        view!!.findViewById<LinearLayout>(R.id.three).visibility = vis_3

        // addTextChangedListener appends to the field's watcher list rather than replacing it.
        // Running this twice on one view would leave both watchers attached, each writing
        // output_1.
        view!!.findViewById<EditText>(R.id.input_1).addTextChangedListener(l1)
        l2?.let {
            view!!.findViewById<EditText>(R.id.input_2).addTextChangedListener(it)
        }
        l3?.let {
            view!!.findViewById<EditText>(R.id.input_3).addTextChangedListener(it)
        }
    }

}
