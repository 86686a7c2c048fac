/*
 * Exposes native app services to JavaScript in a LiquidCore context: the JSObject is built with
 * the NativeInteractions interface, so scripts call these methods directly. Calls read the current
 * step and task from the shared application model at call time and reach storage through
 * RepositoryFactory repositories. Dialogs and toasts are queued on OperationManager rather than
 * shown here. Metadata moves as JSON: setMetadata parses and stores it, and getMetadata turns
 * stored cards back into a JSON array.
 */
package com.alteren.osmobile.kernel

import android.content.pm.PackageManager
import android.util.Log

import com.fasterxml.jackson.core.type.TypeReference
import com.daltaren.database.ReflectionException
import com.alteren.osmobile.ApplicationContext
import com.alteren.osmobile.communication.basics.DataSerializer
import com.alteren.osmobile.model.Resource
import com.alteren.osmobile.model.Task
import com.alteren.osmobile.model.resourceDynamic.JSChangedData
import com.alteren.osmobile.model.resourceDynamic.ResourceDataCard
import com.alteren.osmobile.model.resourceDynamic.ResourceMetadataSchema
import com.alteren.osmobile.persistence.RepositoryFactory
import com.alteren.osmobile.persistence.ResourceDynamicDataBaseDao
import com.alteren.osmobile.scheduleoperation.OperationManager
import com.alteren.osmobile.scheduleoperation.OperationShowDialog
import com.alteren.osmobile.scheduleoperation.OperationShowToast
import com.alteren.osmobile.service.ServiceHelper
import com.alteren.osmobile.util.ConfigPreferences
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils
import com.alteren.osmobile.util.ResourceDataCardFacade
import com.alteren.osmobile.util.ResourceUtil

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Base64
import java.util.Calendar
import java.util.HashMap

import org.liquidplayer.javascript.JSContext
import org.liquidplayer.javascript.JSObject
import org.liquidplayer.javascript.JSValue

class AndroidNativeInteractions(jsContext: JSContext) :
    JSObject(jsContext, NativeInteractions::class.java), NativeInteractions {

    override fun forceSynchronize() {
        ServiceHelper.runAutomaticSynchronizationService()
    }

    override fun retrieveCurrentModelName(): String = step.workflowRuntime.workflowName

    override fun retrieveCurrentStep(): String = step.title

    /**
     * Resolved on every access, so each call sees whichever step the application model holds at
     * that moment; nothing is cached in this object.
     */
    private val step: BasicStep
        get() = ApplicationModel.getOsApplicationInstance().actualStep

    override fun retrievePhoneId(): Long {
        val authenticationRepository = RepositoryFactory.getInstance().createAuthenticationRepository()
        return authenticationRepository.retrieveAuthentication().subscriberId
    }

    override fun retrieveUserId(): Long? {
        val authenticationRepository = RepositoryFactory.getInstance().createAuthenticationRepository()
        return authenticationRepository.retrieveAuthentication().id
    }

    /**
     * Returns the installed package's version name, or an empty string when the package lookup
     * throws NameNotFoundException.
     */
    override fun retrieveVersion(): String {
        var version = ""
        val context = ApplicationContext.getAppContext()

        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            version = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return version!!
    }

    /**
     * Reads a variable of the current task; a missing variable comes back as an empty string, so
     * scripts never receive null.
     */
    override fun getVarValue(name: String?): String {
        val value: String? = task.getVariableValue(name)
        Log.i("TRANSICAO", "GET VAR VALUE key -> $name Value -> $value")

        if (value == null) {
            return ""
        }

        return value!!
    }

    override fun setVarValue(name: String?, value: String?) {
        Log.i("TRANSICAO", "SET VAR VALUE key -> $name Value -> $value")
        task.setVariable(name, value)
    }

    override fun goToRoute(routeName: String?) {
        ApplicationModel.getOsApplicationInstance().setTypedValue(routeName)
    }

    override fun showDialog(title: String?, text: String?) {
        val operation = OperationShowDialog(title, text)
        OperationManager.getInstance().addOperation(operation)
    }

    override fun showToast(text: String?) {
        val operation = OperationShowToast(text)
        OperationManager.getInstance().addOperation(operation)
    }

    /**
     * With no schema stored under name, metadata must be a full ResourceMetadataSchema JSON and is
     * stored with its rows; otherwise it must be a JSON array of string maps, recorded as a
     * JSChangedData entry while the stored schema's own data is saved again.
     */
    override fun setMetadata(name: String?, metadata: String?) {
        Log.i("HEY", "Setando metadata $name = $metadata")
        val resourceMetadataRepository = RepositoryFactory.getInstance().createResourceMetadataRepository()
        val resourceMetadataSchema = resourceMetadataRepository.findResourceByName(name)

        if (resourceMetadataSchema == null) {
            val resourceMetadataSchema = DataSerializer.getInstance()
                .toObject(metadata, ResourceMetadataSchema::class.java) as ResourceMetadataSchema
            saveMetadataComplete(resourceMetadataSchema)
        } else {
            // Any failure here, including JSON that is not a list of string maps, is printed and
            // swallowed, so the script sees no error.
            try {
                val reference = object : TypeReference<List<HashMap<String, String>>>() {}

                val datas = DataSerializer.getInstance().toObject(metadata, reference) as List<HashMap<String, String>>
                saveData(resourceMetadataSchema)

                val jsChangeData = JSChangedData(name, datas)
                val repository = RepositoryFactory.getInstance().createJSChangeDataRepository()
                repository.save(jsChangeData)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    private fun saveMetadataComplete(resourceMetadataSchema: ResourceMetadataSchema) {
        saveData(resourceMetadataSchema)
    }

    /**
     * The schema is saved first, then its dynamic table is created if missing, and only then are
     * its rows written into that table. Only ReflectionException is caught and reported; other
     * exceptions reach the caller.
     */
    private fun saveData(resourceMetadataSchema: ResourceMetadataSchema) {
        try {
            val datas = resourceMetadataSchema.data
            val resourceMetadataRepository = RepositoryFactory.getInstance().createResourceMetadataRepository()
            resourceMetadataRepository.save(resourceMetadataSchema)
            val dbDao = ResourceDynamicDataBaseDao(resourceMetadataSchema)
            dbDao.createTableIfNecessary()
            dbDao.saveOrUpdate(datas)
        } catch (e: ReflectionException) {
            FirebaseCrashlyticsUtils.saveException(e)
        }

    }

    override fun getMetadata(name: String?): String {
        Log.i("HEY", "Recuperando metadata $name")

        val resourceMetadataRepository = RepositoryFactory.getInstance().createResourceMetadataRepository()
        // Returns an empty string when no schema exists under name.
        val resourceMetadataSchema = resourceMetadataRepository.findResourceByName(name) ?: return ""

        val data = ResourceDataCardFacade.getData(resourceMetadataSchema)
        // Each card becomes one map of its resource data, in card order, so two cards produce a
        // JSON array of two objects.
        val listHashMap = toListHashMap(data!!)
        val json = DataSerializer.getInstance().toJson(listHashMap)

        Log.i("HEY", "Recuperando metadata $name $json")

        return json
    }

    /**
     * Converts the script's values to strings and hands them, with the current task, to
     * TaskManager as transition values.
     */
    override fun createValues(values: Map<String, JSValue>?) {
        TaskManager.getInstance()
            .createTransitionValue(task, javaMapFrom(values))
    }

    /**
     * Each JSValue is stored as its toString text; a null map throws through the non-null
     * assertion.
     */
    private fun javaMapFrom(data: Map<String, JSValue>?): HashMap<String, String> {
        val map = HashMap<String, String>()

        for (key in data!!.keys) {
            val value = data[key].toString()
            map[key] = value
        }

        return map
    }

    /**
     * Like step, fetched from the application model on each access.
     */
    private val task: Task
        get() = ApplicationModel.getOsApplicationInstance().task

    /**
     * Returns the stored installation id, or the fallback literal passed here when the preference
     * is not set.
     */
    override fun getInstallationId(): String {
        val config: String = ConfigPreferences.getConfig(
            ApplicationContext.getAppContext(),
            "INSTALLATION_ID",
            "Nao encontrado"
        )
        return config
    }

    /**
     * Formats the current time as day/month/year and 24-hour hour:minute in the device's default
     * time zone.
     */
    override fun now(): String {
        val c = Calendar.getInstance()
        val time = c.timeInMillis

        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm")
        return sdf.format(time)
    }

    /**
     * Base64-encodes the UTF-8 bytes of value, so "hi" becomes "aGk="; a null value throws.
     */
    override fun btoa(value: String?): String {
        return Base64.getEncoder().encodeToString(value!!.toByteArray())
    }

    /**
     * Decodes Base64 and reads the bytes back as UTF-8, the inverse of btoa; malformed input
     * throws IllegalArgumentException.
     */
    override fun atob(value: String?): String {
        return String(Base64.getDecoder().decode(value))
    }

    /**
     * Returns the option strings parsed from the matching resource's data; any failure, such as no
     * match or a null option list, yields an empty array.
     */
    override fun getResourceByServerCode(serverCode: String): Array<String> {
        return try {
            val resource: Resource = RepositoryFactory.getInstance().createResourceRepository().findResourceByServerCode(serverCode)
            ResourceUtil.getListOptions(resource.stringData)!!.toTypedArray()
        } catch (ex: Exception) {
            arrayOf()
        }
    }

    companion object {

        /**
         * Collects each card's resourceDatas map into a list, in card order, ready for JSON
         * serialization.
         */
        private fun toListHashMap(cards: List<ResourceDataCard>): List<HashMap<String, String>> {
            val listHashMap = ArrayList<HashMap<String, String>>()

            for (card in cards) {
                val hash: HashMap<String, String> = card.resourceDatas
                listHashMap.add(hash)
            }

            return listHashMap
        }
    }
}
