/*
 * Exercises storage the way the app uses it: repositories from the RepositoryFactory singleton
 * over the ORM's DAOs, a DAO built from a dynamic resource schema, the SQLite open helper's
 * upgrade scripts, and the chat module's Room database. Each test clears the tables first, then
 * writes through one call and reads back through another. The checks cover what survives the round
 * trip: maps, byte arrays, filters, partial downloads and upgrades.
 */
package com.alteren.osmobile.persistence

import android.database.sqlite.SQLiteDatabase
import com.alteren.chat.model.FirebaseAndroidSettings
import com.alteren.chat.model.FirebaseSettings
import com.alteren.chat.model.FirebaseSettingsResponse
import com.alteren.chat.model.User
import com.alteren.chat.persistence.AppDatabase
import com.alteren.osmobile.ApplicationContext
import com.alteren.osmobile.ComposeTree
import com.alteren.osmobile.flow.login.LoginActivity
import com.alteren.osmobile.model.Authentication
import com.alteren.osmobile.model.Resource
import com.alteren.osmobile.model.Task
import com.alteren.osmobile.model.Transition
import com.alteren.osmobile.model.Workflow
import com.alteren.osmobile.model.resourceDynamic.ResourceField
import com.alteren.osmobile.model.resourceDynamic.ResourceMetadataSchema
import com.alteren.osmobile.util.PersistenceUtil
import com.alteren.osmobile.util.ResourceDataCardFacade
import com.daltaren.database.AndroidDataBaseException
import com.daltaren.database.EntitiePersistable
import com.daltaren.database.ReflectionException
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The in-house ORM and the chat's Room database, used through the repositories as the app uses them. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {

    /**
     * Each create call on the factory gives a repository over the same shared database, so data
     * saved through one repository is visible to one created later.
     */
    private val repositories = RepositoryFactory.getInstance()

    /** The app's DAO singletons keep one database open from one test to the next. */
    @Before
    fun emptyTables() = PersistenceUtil.clearTables()

    @Test
    fun signedInUserIsStoredAndFillsTheLoginForm() {
        val repository = repositories.createAuthenticationRepository()
        // Only the user login and the company number are checked afterwards; the remaining
        // arguments just have to be storable.
        repository.save(Authentication("ana", "secret", 31, 0, "http://127.0.0.1:8080/", "m", "1", 0, -1))

        val stored = repository.allElements.single()
        assertEquals("ana" to 31, stored.userLogin to stored.company)
        val login = ComposeTree.show(LoginActivity::class.java)
        // Runs the pending main-thread work, so the login form has been filled from the stored
        // authentication before its texts are read.
        ShadowLooper.idleMainLooper()
        assertTrue(ComposeTree.texts(login).containsAll(listOf("ana", "31")))

        // a deleted login is no longer the current one
        repository.delete(stored)
        assertNull(repository.retrieveAuthentication())
    }

    @Test
    fun taskKeepsItsVariablesAndWorkflowItsOptions() {
        // A workflow's options map and a task's variable map are both stored and must come back as
        // equal maps.
        repositories.createWorkflowRepository().save(
            Workflow(40, 2, """{"flowSteps":[],"start":1}""", "Inspection", false, false, hashMapOf("offline" to "false")))
        repositories.createTaskRepository().save(Task(900, 1, false, false, false, 0, hashMapOf("client" to "ACME"), 40, 0))

        val workflow = repositories.createWorkflowRepository().findWorkflowByWorkflowNumber(40)
        assertEquals("Inspection" to mapOf("offline" to "false"), workflow.name to workflow.options)
        assertEquals(mapOf("client" to "ACME"), repositories.createTaskRepository().findTaskByTaskNumber(900).variableMap)
    }

    @Test
    fun transitionsKeepTheirPhotoAndAreDeletedByIds() {
        val transitions = repositories.createTransitionRepository()
        val photo = Transition(77, 1, 2, "with photo", 1, 2, 0).apply {
            // Only this transition is marked as having a photo. That is why retrieveNumberOfPhotos
            // counts 1 after both are saved.
            variables["answer"] = "yes"; setPhoto(true); photoData = byteArrayOf(1, 2, 3)
        }
        val plain = Transition(77, 2, 3, "plain", 1, 2, 0)
        transitions.save(photo)
        transitions.save(plain)

        val read = transitions.retrieveAllTransitionsByTask(77)
        // read[0] is taken to be the transition saved first, so the check relies on retrieval in
        // save order.
        assertArrayEquals(byteArrayOf(1, 2, 3), read[0].photoData)
        assertEquals(mapOf("answer" to "yes"), read[0].variables)
        assertEquals(1, transitions.retrieveNumberOfPhotos())

        // Deleting by an array holding just the photo transition's id leaves only the plain one
        // for task 77.
        transitions.delete(longArrayOf(photo.id))
        assertEquals(listOf("plain"), transitions.retrieveAllTransitionsByTask(77).map { it.taskDescription })
    }

    @Test
    fun dynamicResourceTableIsCreatedFromItsSchemaFilledAndFiltered() {
        val schema = ResourceMetadataSchema().apply {
            name = "Client"
            fields = listOf(field("code", 0), field("city", 1), field("visits", 2))
        }
        val dao = ResourceDynamicDataBaseDao(schema)
        // The table is created from the schema's three fields before any row can be saved into it.
        dao.createTableIfNecessary()
        dao.saveOrUpdate(listOf(
            hashMapOf("code" to "C1", "city" to "Lisboa", "visits" to "3"),
            hashMapOf("code" to "C2", "city" to "Porto", "visits" to "1")))

        assertEquals(2, ResourceDataCardFacade.count(schema))
        // The filter "Por" finds the row whose city is "Porto", so a partial value matches.
        val found = ResourceDataCardFacade.getData(hashMapOf("city" to "Por"), schema)
        assertEquals(listOf("C2"), found.map { it.identifier })
        // the first page holds as many rows as its limit
        assertEquals(1, ResourceDataCardFacade.getData(null, schema, 0, 1).size)
        // a record without its number of visits is kept too
        dao.saveOrUpdate(listOf(hashMapOf("code" to "C3", "city" to "Faro")))
        assertEquals(3, ResourceDataCardFacade.count(schema))
    }

    @Test
    fun aResourcesJsonFileStaysWholeWhenADownloadOfItBreaksOff() {
        val resources = repositories.createResourceRepository()
        // as the sync reads a JSON resource: its content goes to the file
        val poles = { Resource().apply { serverCode = "POLES"; version = 1; type = 0; isJsonFormat = true; byteContent = ByteArray(0) } }
        // Each call wraps the bytes in a fresh stream, just as a download would be read.
        val download = { bytes: ByteArray -> DataInputStream(ByteArrayInputStream(bytes)) }
        resources.saveWithJsonFile(poles(), download(byteArrayOf(0, 0, 0, 2) + "{}".toByteArray()))

        // the next download announces five bytes and ends after one
        assertEquals(0L, resources.saveWithJsonFile(poles(), download(byteArrayOf(0, 0, 0, 5, '['.code.toByte()))))
        assertEquals("{}", ApplicationContext.getAppContext().openFileInput("POLES.json").reader().use { it.readText() })
    }

    @Test
    fun upgradeRunsTheScripts() {
        val helper = OpenHelperPB.getInstance(ApplicationContext.getAppContext())
        // SQLiteDatabase.create(null) gives an in-memory database, built here in the old shape
        // with one Task row.
        val old = SQLiteDatabase.create(null)
        old.execSQL("CREATE TABLE Task (taskNumber INTEGER)")
        old.execSQL("INSERT INTO Task VALUES (5)")
        old.execSQL("CREATE TABLE Resource (id INTEGER)")

        // before 43 every table is dropped and created again; from 50 only the new column is added
        helper.onUpgrade(old, 42, 51)
        // After 42→51, Task has the columns id and variableMap and no rows. The old row is gone
        // because the table was dropped and created again.
        old.rawQuery("SELECT id, variableMap FROM Task", null).use { assertEquals(0, it.count) }
        old.execSQL("DROP TABLE Resource")
        old.execSQL("CREATE TABLE Resource (id INTEGER)")
        helper.onUpgrade(old, 50, 51)
        // rawQuery throws if jsonFormat is missing, so getting a cursor at all is the check; it is
        // closed straight away.
        old.rawQuery("SELECT jsonFormat FROM Resource", null).close()
    }

    @Test
    fun entityThatCannotBeMappedGivesTheDatabaseError() {
        // Building a DAO for Unmappable fails in its constructor. The reflection error is wrapped
        // as the cause of an AndroidDataBaseException.
        val error = assertThrows(AndroidDataBaseException::class.java) {
            object : BaseDAOOS<Unmappable>(ApplicationContext.getAppContext()) {
                override fun getEntityClass() = Unmappable::class.java
            }
        }
        assertTrue(error.cause is ReflectionException)
    }

    @Test
    fun chatDatabaseOpensAndKeepsUserAndSettings() {
        val database = AppDatabase.getDatabase(ApplicationContext.getAppContext())
        val settings = FirebaseAndroidSettings(FirebaseSettings("app", "key", "db", "project"))
        var user: User? = null
        var stored: FirebaseSettingsResponse? = null
        // Room refuses queries on the main thread, as the app's repositories avoid them too
        Thread {
            database.userDao().insertOrUpdate(User(idWeb = 8, workspaceId = 2, name = "Ana", email = null))
            database.firebaseSettingsDao().insert(FirebaseSettingsResponse(null, true, settings))
            user = database.userDao().getUserData()
            stored = database.firebaseSettingsDao().getFirebaseSettings()
        }.apply { start(); join() }

        assertEquals("Ana", user!!.name)
        assertEquals(settings, stored!!.androidSettings)
        // A null email is stored and read back as null.
        assertNull(user!!.email)
    }

    private fun field(name: String, type: Int) = ResourceField().apply { this.name = name; this.type = type }

    class Unmappable : EntitiePersistable {
        var value: Any? = null
    }
}
