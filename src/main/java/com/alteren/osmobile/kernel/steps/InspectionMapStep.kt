/*
 * Models a step whose map screen is InspectionMapStepActivity, configured by a JSON string read
 * into Settings at construction. Element and segment lists are built in two stages. First a list
 * of names is taken from the settings, or from task variable values for SOURCE_ADDITIONAL_FIELD.
 * Then each name is read as a "<name>.json" app file and parsed with Gson. Element failures become
 * toasts, while segment failures propagate to the caller.
 */
package com.alteren.osmobile.kernel.steps

import android.app.Activity
import android.content.Context
import android.location.Location
import android.widget.Toast
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.alteren.osmobile.ApplicationContext
import com.alteren.osmobile.communication.basics.DataSerializer
import com.alteren.osmobile.kernel.BasicStep
import com.alteren.osmobile.kernel.Constants
import com.alteren.osmobile.ui.mapStep.Element
import com.alteren.osmobile.ui.mapStep.Segment
import com.alteren.osmobile.ui.screens.InspectionMapStepActivity
import com.alteren.osmobile.util.DistanceUtils
import java.io.FileNotFoundException

class InspectionMapStep(id: Int,
                        successors: HashMap<String, Int>, jsonSettings: String) :
    BasicStep(id, Constants.INSPECTION_MAP_STEP, successors) {

    /**
     * Parsed once when the step is built, and every getter below reads from this object.
     */
    val settings: Settings = DataSerializer.getInstance()
        .toObject(jsonSettings, Settings::class.java)

    class Settings {

        var requireConfirmation: Boolean = false
        var required: Boolean = false
        var title = "Map Step"
        var variable: String = "mapStep"
        var script: String = ""
        // SOURCE_RESOURCE uses each elementList entry as a file name, while
        // SOURCE_ADDITIONAL_FIELD treats each entry as a task variable name.
        var sourceElement: SourceData = SourceData.SOURCE_RESOURCE
        var elementList: List<String> = emptyList()
        var sourceSegment: SourceData = SourceData.SOURCE_RESOURCE
        var segmentList: List<String> = emptyList()
        var action: Action = Action.ACTION_INSERT_NEW_MARKER_SELECT_ELEMENT
        var isGenerateTransition = true

        enum class SourceData(val source: Int) {
            SOURCE_RESOURCE(0),
            SOURCE_ADDITIONAL_FIELD(1)
        }
    }

    override fun getTitle(): String {
        return settings.title
    }

    override fun getVariable(): String {
        return settings.variable
    }

    override fun isGenerateTransition(): Boolean {
        return settings.isGenerateTransition
    }

    override fun getStepView(): Class<out Activity>? {
        return InspectionMapStepActivity::class.java
    }

    override fun getScript(): String {
        return settings.script
    }


    /**
     * When a name has no file, the variable of that name is used instead. A failure for one name,
     * including a null Gson result hitting !!, shows its message as a toast and skips only that
     * element.
     */
    fun getListElements(): List<Element> {
        val elements: MutableList<Element> = mutableListOf<Element>()
        val listElementsNameFile: MutableList<String> = getElementNameFileList()
        for (nameFile in listElementsNameFile) {
            try {
                val json = retrieveJsonFromFileOrAddField(nameFile)
                val element = Gson().fromJson(json, Element::class.java)
                elements.add(element!!);
            } catch(ex :Exception) {
                Toast.makeText(ApplicationContext.getAppContext(), ex.message, Toast.LENGTH_LONG).show()
            }

        }
        return elements
    }

    /**
     * With SOURCE_ADDITIONAL_FIELD, unset variables are dropped. If a value parses as an Element,
     * the variable name is kept, so retrieveJsonFromFileOrAddField reads the JSON from that
     * variable when no such file exists. Any other value is used as the file name.
     */
    private fun getElementNameFileList(): MutableList<String> {
        val listSources: MutableList<String> = settings.elementList.toMutableList()
        if (settings.sourceElement == Settings.SourceData.SOURCE_ADDITIONAL_FIELD) {
            listSources.clear()
            //Clear first before insert
            for (source in settings.elementList) {
                val element: String = getTask().getVariableValue(source) ?: continue
                if (verifyIsJson(element)) {
                    listSources.add(source)
                } else {
                    listSources.add(element)
                }

            }
        }
        return listSources
    }

    /**
     * Only JsonSyntaxException yields false, and other exception types still propagate.
     */
    private fun verifyIsJson(json: String): Boolean {
        try {
            Gson().fromJson(json, Element::class.java)
            return true

        } catch (ex: JsonSyntaxException) {
            return false
        }
    }


    /**
     * Unlike getListElements, there is no variable fallback and no catch, so one missing file or
     * bad JSON throws and no partial list is returned.
     */
    fun getListSegments(): MutableList<Segment> {
        val segments: MutableList<Segment> = mutableListOf<Segment>()
        val listSegmentsNameFile: MutableList<String> = getSegmentNameFileList()
        for (nameFile in listSegmentsNameFile) {
            val json = retrieveJsonFromFile(nameFile)
            val segment = Gson().fromJson(json, Segment::class.java)
            segments.add(segment!!);
        }
        return segments
    }


    /**
     * Variable values are taken as file names directly, with no JSON check, and unset variables
     * are skipped.
     */
    private fun getSegmentNameFileList(): MutableList<String> {
        val listSources: MutableList<String> = settings.segmentList.toMutableList()
        if (settings.sourceSegment == Settings.SourceData.SOURCE_ADDITIONAL_FIELD) {
            listSources.clear()
            //Clear first before insert
            for (source in settings.segmentList) {
                val sourceValue: String = getTask().getVariableValue(source) ?: continue
                listSources.add(sourceValue)
            }
        }
        return listSources
    }


    /**
     * Only FileNotFoundException triggers the fallback, and other read errors propagate.
     */
    fun retrieveJsonFromFileOrAddField(nameFile: String): String {
        try {
            return retrieveJsonFromFile(nameFile)
        } catch (nfe: FileNotFoundException) {
            return getTask().getVariableValue(nameFile);
        }
    }

    /**
     * Reads the whole file from the app's private files directory, and use closes the reader even
     * if reading throws.
     */
    fun retrieveJsonFromFile(nameFile: String): String {
        return ApplicationContext.getAppContext().openFileInput("$nameFile.json")
            .bufferedReader().use { it.readText() }
    }

    override fun disableFab(context: Context) {

    }

    /**
     * Passes the configured variable name with an empty value.
     */
    override fun executeCurrentStep(context: Context) {
        this.processInstance(this.settings.variable, "", context)
    }

    /**
     * Keeps, in input order, markers strictly closer than limite. With limite 100, a marker at
     * 99.5 is kept and one at exactly 100 is dropped.
     */
    fun filterElementsByDistance(markersOptions: List<MarkerOptions>, targetLocation: Location, limite: Int): List<MarkerOptions> {
        val filteredLocations: MutableList<MarkerOptions> = mutableListOf()
        markersOptions.forEach {
            if(DistanceUtils.getDistanceInMeters(targetLocation, it.position.latitude, it.position.longitude) < limite) {
                filteredLocations.add(it)
            }
        }
        return filteredLocations
    }

    /**
     * Integer codes for the map behaviour, and Settings defaults to
     * ACTION_INSERT_NEW_MARKER_SELECT_ELEMENT.
     */
    enum class Action(val action: Int) {
        ACTION_DO_NOTHING(0), ACTION_SELECT_ELEMENT(1), ACTION_INSERT_NEW_MARKER_SELECT_ELEMENT(2)
    }
}
