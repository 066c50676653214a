// A small stand-in for the app's backend REST server, written from the app's calls
// (domain/network/HomeApiService.kt and the data/models replies): the in-memory records it keeps
// of what the app posted (accounts, sessions, colleague connections, lesson progress, feedback,
// strength surveys, events, missions, claims) and the content file it shows.
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDateTime

class User(val id: Int, var email: String) {
    var password = ""
    var firstName = ""
    var lastName = ""
    var prefix = ""
    var role = ""
    var roleId = ""
    var company = ""
    var orgId = 0
    var image = ""
    /** False for a placeholder made by an invitation until its owner verifies the e-mail. */
    var verified = false
    var profileCompleted = false
    /** Placeholder account created by an invitation (shown as "Invited"). */
    var invited = false
    /** False when the account was deactivated (calls then answer status 5). */
    var enabled = true
    var deviceToken = ""
    var deviceUniqueId = ""
    var deviceType = ""
    var appVersion = ""
    var sessionId: String? = null
    var howCanHelp = ""
    var ratingWork = ""
    var ratingCare = ""
    val push = linkedMapOf("1" to "Y", "2" to "Y", "3" to "Y", "4" to "Y")
    val identities = mutableListOf<Int>()
    val strengths = mutableListOf<Int>()
    var supervisorId: Int? = null
    var otp: String? = null
    val created: LocalDateTime = Clock.now()
    var subscription: JsonObject? = null
    val feedbackNotes = mutableListOf<Pair<String, Int>>()
    fun fullName() = "$firstName $lastName".trim()
}

class ClusterRequest(
    val id: Int, val senderId: Int, val receiverId: Int,
    val senderRole: String, val receiverRole: String, val replaceSupervisor: String
) {
    var status = "P"
    val created: LocalDateTime = Clock.now()
}

class Invitation(val id: String, val invitedBy: Int, val email: String, val orgId: Int) {
    var status = "PENDING"
    var invitedUserId = 0
    val created: LocalDateTime = Clock.now()
}

class LessonState {
    var progress = 0f
    var pageIndex = 0
    var completedAt: LocalDateTime? = null
    var startedAt: LocalDateTime? = null
}

class FeedbackRequest(val id: Int, val senderId: Int, val receiverId: Int, val fields: Map<String, String>) {
    var status = "Pending"
    var answer = ""
    var rating = ""
    var isPositive = ""
    var answeredAt: LocalDateTime? = null
    val created: LocalDateTime = Clock.now()
}

class IdentityEndorsement(val id: Int, val senderId: Int, val receiverId: Int, val identityId: Int, val feedbackId: Int, val description: String) {
    var status = "P"
    var isHome = ""
    val created: LocalDateTime = Clock.now()
}

class StrengthEndorsementRec(val id: Int, val senderId: Int, val receiverId: Int, val strengthId: Int) {
    var acknowledgedAt: LocalDateTime? = null
    val created: LocalDateTime = Clock.now()
}

class StrengthSurvey(val id: Int, val subjectId: Int, val responderId: Int) {
    var status = "ACTIVE"
    var strengthIds = listOf<Int>()
    var completedAt: LocalDateTime? = null
    var acknowledged = false
    val created: LocalDateTime = Clock.now()
}

class Note(val id: Int, val senderId: Int, val receiverId: Int, val levelId: String, val type: String) {
    var viewed = false
    val created: LocalDateTime = Clock.now()
}

class Event(val id: Int, val userId: Int, val type: String, val xp: Int, val klbId: Int, val lessonId: Int, val levelId: Int, val batch: Int, val lessonCode: String, val lessonName: String, val lessonDescription: String, val responderId: Int = 0) {
    var acknowledged = false
    val time: LocalDateTime = Clock.now()
}

class Mission(val id: String, val userId: Int, val weekStart: LocalDateTime) {
    var tasksCount = 0
    var xp = 0
    var acceptedAt: LocalDateTime? = null
    var taskCodes = listOf<String>()
    var completedAt: LocalDateTime? = null
}

/** The content file: stubs/backend/content.json next to the sources, else backend/content.json on the classpath. */
class Content(val json: JsonObject) {
    fun list(name: String): List<JsonObject> = json.getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()
    val lessons get() = list("lessons")
    fun lessonByCode(code: String) = lessons.firstOrNull { it.get("code").asString == code }
    fun lessonById(id: Int) = lessons.firstOrNull { it.get("lessonId").asInt == id }
    fun strength(id: Int) = list("strengths").firstOrNull { it.get("iStrengthId").asInt == id }
    fun identity(id: Int) = list("identities").firstOrNull { it.get("iIdentityId").asInt == id }
    fun xp(name: String): Int = json.getAsJsonObject("xp")?.get(name)?.asInt ?: 0

    companion object {
        fun load(): Content {
            val candidates = listOfNotNull(
                System.getProperty("backend.content"),
                "stubs/backend/content.json"
            ).map { File(it) }
            val file = candidates.firstOrNull { it.isFile }
            val text = if (file != null) {
                file.readText()
            } else {
                Content::class.java.getResourceAsStream("/backend/content.json")?.use { String(it.readBytes()) }
                    ?: throw IllegalStateException("content.json not found (stubs/backend/content.json or classpath backend/content.json)")
            }
            return Content(JsonParser.parseString(text).asJsonObject)
        }
    }
}
