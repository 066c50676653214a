// A small stand-in for the app's backend REST server, written from the app's calls: it serves the
// paths of domain/network/HomeApiService.kt under http://127.0.0.1:<port>/app/api/ with the JSON
// replies the data/models classes read ("status" 1 = success, 0 = failure with "message",
// 3 = signed in on another device, 5 = inactive account), keeps in memory what the app posts (and
// serves its pictures back under /uploads/), and sends no mail: OTPs and would-be mails are printed
// on System.out. Content the app only shows comes from stubs/backend/content.json.
// Run: java -cp <classes>:<kotlin-stdlib>:<gson> backend.BackendServerKt [port]
package backend

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.nio.charset.StandardCharsets
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.IsoFields
import java.util.concurrent.Executors

class BackendServer(private val content: Content = Content.load()) {

    private var server: HttpServer? = null
    private val tokens = Tokens()
    private val lock = Any()

    private val users = LinkedHashMap<Int, User>()
    private val requests = mutableListOf<ClusterRequest>()
    private val invitations = LinkedHashMap<String, Invitation>()
    private val progress = HashMap<Int, LinkedHashMap<String, LessonState>>()
    private val answers = mutableListOf<Triple<Int, String, String>>()
    private val feedback = mutableListOf<FeedbackRequest>()
    private val identityEndorsements = mutableListOf<IdentityEndorsement>()
    private val strengthEndorsements = mutableListOf<StrengthEndorsementRec>()
    private val surveys = mutableListOf<StrengthSurvey>()
    private val notes = mutableListOf<Note>()
    private val events = mutableListOf<Event>()
    private val missions = mutableListOf<Mission>()
    private val klbActivations = mutableListOf<JsonObject>()
    private val claims = mutableListOf<Pair<Int, Int>>()
    private val organizations = LinkedHashMap<Int, String>()
    private val pictures = HashMap<String, ByteArray>()
    private val levelProgress = HashMap<Pair<Int, String>, LessonState>()
    private val lastOtp = HashMap<String, String>()
    private var nextId = 1

    /** Starts on [port] (0 = any free port) and returns the bound port. */
    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/app/api/") { exchange -> handle(exchange) }
        s.createContext("/uploads/") { exchange -> servePicture(exchange) }
        s.executor = Executors.newFixedThreadPool(4)
        s.start()
        server = s
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The last OTP printed for [email], for tests. */
    fun lastOtp(email: String): String? = synchronized(lock) { lastOtp[email.lowercase()] }

    /** The id of the last invitation sent to [email] (the invId of its link), for tests. */
    fun invitationId(email: String): String? = synchronized(lock) { invitations.values.lastOrNull { it.email.equals(email, true) }?.id }

    /** The account of [email], for tests to read what was stored. */
    fun account(email: String): User? = synchronized(lock) { byEmail(email) }

    /** The last connection request sent by [senderEmail] to [receiverEmail], for tests. */
    fun clusterRequest(senderEmail: String, receiverEmail: String): ClusterRequest? = synchronized(lock) {
        val s = byEmail(senderEmail)
        val r = byEmail(receiverEmail)
        requests.lastOrNull { it.senderId == s?.id && it.receiverId == r?.id }
    }

    /** E-mail addresses [email] invited, for tests. */
    fun invitedBy(email: String): List<String> = synchronized(lock) {
        invitations.values.filter { it.invitedBy == byEmail(email)?.id }.map { it.email }
    }

    /** Deactivates or reactivates an account; calls of a deactivated account answer status 5. */
    fun setAccountEnabled(email: String, enabled: Boolean) = synchronized(lock) { byEmail(email)?.enabled = enabled }

    /** For tests: the account id of [email]; feedback requests, strength endorsements and surveys stored about it. */
    fun userId(email: String): Int? = synchronized(lock) { byEmail(email)?.id }
    fun feedbackSentBy(email: String): List<FeedbackRequest> = synchronized(lock) { feedback.filter { it.senderId == byEmail(email)?.id } }
    fun strengthEndorsementsOf(email: String): List<StrengthEndorsementRec> = synchronized(lock) { strengthEndorsements.filter { it.receiverId == byEmail(email)?.id } }
    fun surveysAbout(email: String): List<StrengthSurvey> = synchronized(lock) { surveys.filter { it.subjectId == byEmail(email)?.id } }

    /** The push token last stored for [email] by a login or sign-up, for tests. */
    fun deviceToken(email: String): String? = synchronized(lock) { byEmail(email)?.deviceToken }

    /** The journey status of lesson [code] for [email] (LOCKED, AVAILABLE, LESSON, COMPLETED), for tests. */
    fun lessonStatusOf(email: String, code: String): String? = synchronized(lock) {
        val index = content.lessons.indexOfFirst { it.get("code").asString == code }
        byEmail(email)?.takeIf { index >= 0 }?.let { lessonStatus(it, index) }
    }

    /** The identity and strength ids stored for [email], and its answers by key ("lesson:<id>", ...), for tests. */
    fun identitiesOf(email: String): List<Int> = synchronized(lock) { byEmail(email)?.identities?.toList() ?: emptyList() }
    fun strengthsOf(email: String): List<Int> = synchronized(lock) { byEmail(email)?.strengths?.toList() ?: emptyList() }
    fun answersOf(email: String): Map<String, String> = synchronized(lock) {
        val id = byEmail(email)?.id
        answers.filter { it.first == id }.associate { it.second to it.third }
    }

    /** The notes (type and level id) [email] received, for tests. */
    fun notesTo(email: String): List<Pair<String, String>> = synchronized(lock) {
        val id = byEmail(email)?.id
        notes.filter { it.receiverId == id }.map { it.type to it.levelId }
    }

    /** The types of the events of [email] the app acknowledged, for tests. */
    fun acknowledgedEventsOf(email: String): List<String> = synchronized(lock) {
        val id = byEmail(email)?.id
        events.filter { it.userId == id && it.acknowledged }.map { it.type }
    }

    // region HTTP
    private fun handle(exchange: HttpExchange) {
        try {
            val req = parse(exchange)
            val reply = synchronized(lock) { route(req) }
            if (reply == null) {
                send(exchange, 404, J.reply(0, "Unknown endpoint ${req.path}").toString())
            } else {
                send(exchange, 200, reply.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            send(exchange, 500, J.reply(0, "Server error: ${e.message}").toString())
        } finally {
            exchange.close()
        }
    }

    private fun parse(exchange: HttpExchange): Request {
        val uri: URI = exchange.requestURI
        val path = uri.path.removePrefix("/app/api/").trim('/')
        val fields = LinkedHashMap<String, String>()
        val files = mutableListOf<UploadedFile>()
        uri.rawQuery?.let { fields.putAll(Forms.parseUrlEncoded(it)) }
        val body = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        when {
            type.startsWith("multipart/form-data", true) -> Forms.parseMultipart(body, type, fields, files)
            type.startsWith("application/x-www-form-urlencoded", true) || (body.isNotEmpty() && type.isEmpty()) ->
                fields.putAll(Forms.parseUrlEncoded(String(body, StandardCharsets.UTF_8)))
        }
        // The app's interceptor adds "Bearer <jwt>" (or an empty value); the last non-empty one wins.
        val bearer = (exchange.requestHeaders["Authorization"] ?: emptyList())
            .map { it.trim() }.filter { it.startsWith("Bearer ", true) }
            .map { it.substring(7).trim() }.lastOrNull { it.isNotEmpty() && it != "null" } ?: ""
        val host = exchange.requestHeaders.getFirst("Host") ?: "${exchange.localAddress.hostString}:${exchange.localAddress.port}"
        return Request(exchange.requestMethod, path, fields, files, bearer, host)
    }

    /** Sends a picture kept by [keepPicture], or 404. */
    private fun servePicture(exchange: HttpExchange) {
        try {
            val bytes = synchronized(lock) { pictures[exchange.requestURI.path] }
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.responseHeaders.set("Content-Type", java.net.URLConnection.guessContentTypeFromName(exchange.requestURI.path) ?: "application/octet-stream")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
        } finally {
            exchange.close()
        }
    }

    /** Keeps an uploaded picture of [u] and returns its URL on this server, as the request reached it (its Host). */
    private fun keepPicture(u: User, file: UploadedFile, r: Request): String {
        val path = "/uploads/${u.id}/${nextId++}-${file.fileName.replace(Regex("[^A-Za-z0-9._-]"), "_")}"
        pictures[path] = file.bytes
        return "http://${r.host}$path"
    }

    private fun send(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray(StandardCharsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(r: Request): JsonObject? = when (r.path) {
        "checkEmail" -> checkEmail(r)
        "validateOtp" -> validateOtp(r)
        "signUp" -> signUp(r)
        "setupProfile" -> authed(r, allowIncomplete = true) { setupProfile(r, it) }
        "createOrganization" -> createOrganization(r)
        "checkCompany" -> checkCompany(r)
        "login" -> login(r)
        "autoLogin" -> authed(r, allowIncomplete = true) { autoLogin(r, it) }
        "logout" -> authed(r, allowIncomplete = true) { logout(it) }
        "forgotPassword" -> forgotPassword(r)
        "getInvitation" -> getInvitation(r)
        "getAllRoles" -> J.reply(1, "Roles", content.list("roles").map { withStatus(it) })
        "getFaq" -> J.reply(1, "FAQs", content.list("faqs").map { withStatus(it) })
        "getIdentity" -> J.reply(1, "Identities", content.list("identities").map { identityJson(it.get("iIdentityId").asInt, currentUser(r)) })
        "getStrength" -> J.reply(1, "Strengths", content.list("strengths").map { strengthJson(it.get("iStrengthId").asInt) })
        "updateName" -> authed(r) { updateName(r, it) }
        "updateProfilePicture" -> authed(r) { updateProfilePicture(r, it) }
        "pushNotificationUpdate" -> authed(r) { u -> u.push.keys.forEach { u.push[it] = yn(r.f("pushStatus")) }; J.reply(1, "Notification settings saved", userJson(u, u)) }
        "singlePushNotificationUpdate" -> authed(r) { singlePush(r, it) }
        "getHome" -> authed(r) { J.reply(1, "Home", home(it)) }
        "me/journey" -> authed(r) { J.reply(1, "Journey", J.obj("journey" to journeyJson(it), "user" to xpData(it))) }
        "me/lessonProgress" -> authed(r) { lessonProgress(r, it) }
        "userWiseProgress" -> authed(r) { userWiseProgress(r, it) }
        "completeLesson" -> authed(r) { completeLesson(r, it) }
        "insertUserAnswer" -> authed(r) { saveAnswer(it, "lesson:" + r.f("iLevelId"), r.f("ans_json")) }
        "insertUserAnswerAC2" -> authed(r) { saveAnswer(it, "question:" + r.f("iQuestionId"), r.f("ans_json")) }
        "insertUserIdentity" -> authed(r) { saveChoice(it.identities, r.f("iIdentityId"), "identity") { id -> content.identity(id) != null } }
        "insertUserStrength" -> authed(r) { saveChoice(it.strengths, r.f("iStrengthId"), "strength") { id -> content.strength(id) != null } }
        "getLevelDetails" -> authed(r) { levelDetails(r, it) }
        "userWiseKlbActive" -> authed(r) { klbActive(r, it) }
        "sendClusterRequest" -> authed(r) { sendClusterRequest(r, it) }
        "acceptRejectCluster" -> authed(r) { acceptReject(r, it) }
        "sendClusterRequestSocial" -> authed(r) { clusterSocial(r, it) }
        "getMyCluster" -> authed(r) { J.reply(1, "Cluster", clusterData(it, r.f("searchTerm").ifEmpty { r.f("search_name") })) }
        "inviteByEmail" -> authed(r) { inviteByEmail(r, it) }
        "getOtherUserProfile" -> authed(r) { otherProfile(r, it) }
        "sendClusterFeedback" -> authed(r) { sendClusterFeedback(r, it) }
        "giveClusterFeedback" -> authed(r) { giveClusterFeedback(r, it) }
        "endorseStrengths" -> authed(r) { endorseStrengths(r, it) }
        "acknowledgeStrengthEndorsements" -> authed(r) { ackStrengthEndorsements(r, it) }
        "endosermentStatusUpdatePB3" -> authed(r) { endorsementStatus(r, it) }
        "sendClusterNote" -> authed(r) { sendClusterNote(r, it) }
        "noteViewStatus" -> authed(r) { noteViewStatus(r, it) }
        "me/sendStrengthSurveyRequests" -> authed(r) { sendSurveys(r, it) }
        "me/completeStrengthsSurvey" -> authed(r) { completeSurvey(r, it) }
        "me/myStrengthSurveys" -> authed(r) { u -> J.reply(1, "Strength surveys", surveys.filter { it.subjectId == u.id && !it.acknowledged }.map { surveyJson(it) }) }
        "me/acknowledgeStrenghtsSurvey" -> authed(r) { ackSurveys(r, it) }
        "me/acknowledgeEvent" -> authed(r) { ackEvent(r, it) }
        "getUserStats" -> authed(r) { userStats(r) }
        "getUserStatsGraph" -> authed(r) { statsGraph(r, it) }
        "acceptWeeklyMission" -> authed(r) { acceptMission(r, it) }
        "listActiveIncentives" -> authed(r) { u -> J.reply(1, "Incentives", content.list("incentives").map { incentiveJson(it, u) }) }
        "claimIncentive" -> authed(r) { claimIncentive(r, it) }
        "registerUserSubscription" -> authed(r) { registerSubscription(r, it) }
        "sendFeedback" -> authed(r) { sendFeedback(r, it) }
        else -> null
    }
    // endregion

    // region sessions
    private fun byEmail(email: String): User? = users.values.firstOrNull { it.email.equals(email.trim(), true) }

    private fun currentUser(r: Request): User? {
        val token = r.bearer.ifEmpty { r.f("vAuthKey") }
        val (uid, sid) = tokens.verify(token) ?: return null
        return users[uid]?.takeIf { it.sessionId == sid }
    }

    /**
     * Runs [block] for the account of the request's credential: the bearer JWT, or a vAuthKey
     * field carrying it. A vAuthKey that is present must belong to the same live session.
     */
    private fun authed(r: Request, allowIncomplete: Boolean = false, block: (User) -> JsonObject): JsonObject {
        val token = r.bearer.ifEmpty { r.f("vAuthKey") }
        if (token.isEmpty()) return J.reply(0, "Missing vAuthKey, please sign in")
        val (uid, sid) = tokens.verify(token) ?: return J.reply(0, "Invalid vAuthKey, please sign in")
        val user = users[uid] ?: return J.reply(0, "Unknown account, please sign in")
        if (user.sessionId == null) return J.reply(0, "Your session has ended, please sign in")
        if (user.sessionId != sid) return J.reply(3, "You are signed in on another device")
        val key = r.f("vAuthKey")
        if (key.isNotEmpty() && key != token) {
            val other = tokens.verify(key)
            if (other == null || other.first != uid) return J.reply(0, "Invalid vAuthKey")
            if (other.second != sid) return J.reply(3, "You are signed in on another device")
        }
        if (!user.enabled) return J.reply(5, "Your account is inactive")
        if (!allowIncomplete && !user.profileCompleted) return J.reply(0, "Please complete your profile first")
        return block(user)
    }

    /** Opens a new session for [u]; any older token of the account becomes stale (status 3). */
    private fun openSession(u: User, r: Request): String {
        u.sessionId = tokens.randomId()
        if (r.has("vDeviceUniqueId")) u.deviceUniqueId = r.f("vDeviceUniqueId")
        if (r.has("vDeviceToken")) u.deviceToken = r.f("vDeviceToken")
        if (r.has("eDeviceType")) u.deviceType = r.f("eDeviceType")
        if (r.has("vAppVersion")) u.appVersion = r.f("vAppVersion")
        return tokens.issue(u.id, u.sessionId!!)
    }

    private fun mail(to: String, subject: String, body: String) {
        println("---- mail (not sent) to $to: $subject\n$body\n----")
        System.out.flush()
    }

    private fun sendOtp(u: User) {
        val otp = tokens.randomDigits(6)
        u.otp = otp
        lastOtp[u.email.lowercase()] = otp
        mail(u.email, "Your verification code", "OTP for ${u.email}: $otp")
    }
    // endregion

    // region accounts
    private fun checkEmail(r: Request): JsonObject {
        val email = r.f("vEmail")
        if (!email.contains('@')) return J.reply(0, "Please enter a valid e-mail address")
        val u = byEmail(email) ?: return J.reply(0, "No account found for this e-mail")
        if (!u.enabled) return J.reply(5, "Your account is inactive")
        if (!isActive(u)) sendOtp(u)
        return J.reply(1, if (isActive(u)) "Account found" else "Verification code sent", userJson(u, null))
    }

    private fun isActive(u: User) = u.verified && u.profileCompleted && u.password.isNotEmpty()

    private fun validateOtp(r: Request): JsonObject {
        val u = byEmail(r.f("email")) ?: return J.reply(0, "No account found for this e-mail")
        if (u.otp == null || u.otp != r.f("otp")) return J.reply(0, "Invalid OTP")
        u.otp = null
        u.verified = true
        return J.reply(1, "E-mail verified", J.obj("jwt_token" to openSession(u, r)))
    }

    private fun fillProfile(u: User, r: Request) {
        if (r.has("vPassword") && r.f("vPassword").isNotEmpty()) u.password = r.f("vPassword")
        r.fields["first_name"]?.let { if (it.isNotBlank()) u.firstName = it.trim() }
        r.fields["last_name"]?.let { if (it.isNotBlank()) u.lastName = it.trim() }
        r.fields["vFullName"]?.let { if (it.isNotBlank() && u.firstName.isEmpty()) u.firstName = it.trim() }
        r.fields["user_prefix"]?.let { u.prefix = it.trim() }
        r.fields["vRole"]?.let { if (it.isNotBlank()) u.role = it.trim() }
        r.fields["iRoleId"]?.let { if (it.isNotBlank()) u.roleId = it.trim() }
        r.fields["company_name"]?.let { if (it.isNotBlank()) u.company = it.trim() }
        r.fields["how_can_echelon_help"]?.let { u.howCanHelp = it.trim() }
        r.fields["ratings_of_current_work_utilization"]?.let { u.ratingWork = it.trim() }
        r.fields["ratings_of_senior_mgmt_cares_about_ur_well_being"]?.let { u.ratingCare = it.trim() }
        r.files.firstOrNull()?.let { if (it.size > 0) u.image = keepPicture(u, it, r) }
    }

    private fun signUp(r: Request): JsonObject {
        val email = r.f("vEmail")
        if (!email.contains('@')) return J.reply(0, "Please enter a valid e-mail address")
        if (r.f("vPassword").length < 6) return J.reply(0, "The password must have at least 6 characters")
        val existing = byEmail(email)
        if (existing != null && !existing.invited) return J.reply(0, "This e-mail is already registered, please sign in")
        val u = existing ?: User(nextId++, email).also { users[it.id] = it }
        u.invited = false
        fillProfile(u, r)
        if (u.firstName.isEmpty()) return J.reply(0, "Please enter your first name")
        u.verified = true
        u.profileCompleted = true
        val invitation = invitations[r.f("invitation_id")] ?: invitations.values.firstOrNull { it.email.equals(email, true) && it.status == "PENDING" }
        if (invitation != null) joinInvitation(u, invitation, r.f("relation"))
        return J.reply(1, "Account created", userJson(u, u, openSession(u, r)))
    }

    private fun joinInvitation(u: User, inv: Invitation, relation: String) {
        inv.status = "ACCEPTED"
        inv.invitedUserId = u.id
        if (u.orgId == 0 && inv.orgId != 0) u.orgId = inv.orgId
        if (inv.invitedBy != u.id && connection(inv.invitedBy, u.id) == null) {
            val role = relation.ifEmpty { "Other" }
            requests.add(ClusterRequest(nextId++, inv.invitedBy, u.id, mirror(role), role, "").also { it.status = "A" })
            if (role == "Subordinate") u.supervisorId = inv.invitedBy
        }
    }

    private fun setupProfile(r: Request, u: User): JsonObject {
        if (!u.verified) return J.reply(0, "Please verify your e-mail first")
        if (u.password.isEmpty() && r.f("vPassword").length < 6) return J.reply(0, "The password must have at least 6 characters")
        fillProfile(u, r)
        if (u.firstName.isEmpty()) return J.reply(0, "Please enter your first name")
        u.invited = false
        u.profileCompleted = true
        invitations.values.filter { it.email.equals(u.email, true) && it.status == "PENDING" }.forEach {
            it.status = "ACCEPTED"
            it.invitedUserId = u.id
            if (u.orgId == 0) u.orgId = it.orgId
        }
        return J.reply(1, "Profile saved", userJson(u, u, openSession(u, r)))
    }

    private fun createOrganization(r: Request): JsonObject {
        val company = r.f("company_name")
        if (company.isEmpty()) return J.reply(0, "Please enter the company name")
        if (organizations.values.any { it.equals(company, true) }) return J.reply(0, "This company is already registered")
        val result = signUp(r)
        if (result.get("status").asInt != 1) return result
        val u = byEmail(r.f("vEmail"))!!
        val orgId = nextId++
        organizations[orgId] = company
        u.orgId = orgId
        u.company = company
        return J.reply(1, "Organization created", userJson(u, u, tokens.issue(u.id, u.sessionId!!)))
    }

    private fun checkCompany(r: Request): JsonObject {
        val domain = r.f("vEmail").substringAfter('@', "").lowercase()
        if (domain.isEmpty()) return J.reply(0, "Please enter a valid e-mail address")
        val member = users.values.firstOrNull { it.orgId != 0 && it.email.lowercase().endsWith("@$domain") }
            ?: return J.reply(0, "No company is registered for this e-mail")
        return J.reply(1, "Company found", organizations[member.orgId] ?: member.company)
    }

    private fun login(r: Request): JsonObject {
        val u = byEmail(r.f("vEmail")) ?: return J.reply(0, "No account found for this e-mail")
        if (u.password.isEmpty() || u.password != r.f("vPassword")) return J.reply(0, "Incorrect password")
        if (!u.enabled) return J.reply(5, "Your account is inactive")
        return J.reply(1, "Signed in", userJson(u, u, openSession(u, r)))
    }

    private fun autoLogin(r: Request, u: User): JsonObject {
        if (!u.enabled) return J.reply(5, "Your account is inactive")
        if (r.f("vDeviceUniqueId").isNotEmpty() && u.deviceUniqueId.isNotEmpty() && r.f("vDeviceUniqueId") != u.deviceUniqueId)
            return J.reply(3, "You are signed in on another device")
        if (r.f("vDeviceToken").isNotEmpty()) u.deviceToken = r.f("vDeviceToken")
        if (r.f("vAppVersion").isNotEmpty()) u.appVersion = r.f("vAppVersion")
        return J.reply(1, "Signed in", userJson(u, u, tokens.issue(u.id, u.sessionId!!)))
    }

    private fun logout(u: User): JsonObject {
        u.sessionId = null
        u.deviceToken = ""
        return J.reply(1, "Signed out")
    }

    private fun forgotPassword(r: Request): JsonObject {
        val u = byEmail(r.f("vEmail")) ?: return J.reply(0, "No account found for this e-mail")
        if (!isActive(u)) return J.reply(0, "This account is not set up yet")
        u.password = tokens.randomId(6)
        u.sessionId = null
        mail(u.email, "Your new password", "A new password was set for ${u.email}: ${u.password}")
        return J.reply(1, "A new password was sent to your e-mail")
    }

    private fun getInvitation(r: Request): JsonObject {
        val inv = invitations[r.f("invitation_id")] ?: return J.reply(0, "Invitation not found")
        if (inv.status != "PENDING") return J.reply(0, "This invitation has expired")
        val by = users[inv.invitedBy]
        val invited = byEmail(inv.email)
        return J.reply(1, "Invitation", J.obj(
            "created_at" to Clock.text(inv.created), "invitation_id" to inv.id,
            "invited_by_user_id" to inv.invitedBy, "invited_by_user_name" to (by?.fullName() ?: ""),
            "invited_email" to inv.email, "invited_user_id" to (invited?.id ?: 0),
            "organization_id" to inv.orgId.toString(), "organization_name" to (organizations[inv.orgId] ?: ""),
            "status" to inv.status, "user_status" to (if (invited != null && isActive(invited)) "ACTIVE" else "NEW")
        ))
    }

    private fun updateName(r: Request, u: User): JsonObject {
        val name = r.f("vFullName")
        if (name.isEmpty()) return J.reply(0, "Please enter your name")
        u.firstName = name.substringBefore(' ')
        u.lastName = name.substringAfter(' ', "").trim()
        return J.reply(1, "Name updated")
    }

    private fun updateProfilePicture(r: Request, u: User): JsonObject {
        val file = r.files.firstOrNull() ?: return J.reply(0, "Please choose a picture")
        if (file.size == 0) return J.reply(0, "The picture is empty")
        u.image = keepPicture(u, file, r)
        return J.reply(1, "Profile picture updated", userJson(u, u))
    }

    private fun singlePush(r: Request, u: User): JsonObject {
        val type = r.f("type")
        if (type !in u.push.keys) return J.reply(0, "Unknown notification type")
        u.push[type] = yn(r.f("pushStatus"))
        return J.reply(1, "Notification setting saved", J.obj("pushStatus" to u.push[type], "type" to type))
    }

    private fun yn(v: String) = if (v.equals("Y", true) || v == "1" || v.equals("true", true)) "Y" else "N"
    // endregion

    // region JSON of records
    private fun withStatus(o: JsonObject): JsonObject = o.deepCopy().also {
        it.addProperty("eStatus", "Active")
        it.addProperty("dAddedDate", "")
    }

    private fun xpOf(u: User, from: LocalDateTime? = null, to: LocalDateTime? = null) =
        events.filter { it.userId == u.id && inRange(it.time, from, to) }.sumOf { it.xp }

    private fun levelCode(xp: Int): String {
        val codes = content.json.getAsJsonArray("levels_badges").map { it.asString }
        val limits = content.json.getAsJsonArray("levels_badges_xp").map { it.asInt }
        var code = codes.first()
        for (i in codes.indices) if (xp >= limits[i]) code = codes[i]
        return code
    }

    private fun rank(u: User): Int = users.values.filter { it.profileCompleted }.count { xpOf(it) > xpOf(u) } + 1

    private fun strengthJson(id: Int): JsonObject {
        val s = content.strength(id) ?: return J.obj("iStrengthId" to id)
        return J.obj("iStrengthId" to id, "vStrengthName" to s.get("vStrengthName").asString, "eStatus" to "Active",
            "dAddedDate" to "", "strength_id" to id, "strength_name" to s.get("vStrengthName").asString)
    }

    /** Strengths others endorsed for [u], with their endorsements. */
    private fun strengthsByOthers(u: User): List<JsonObject> =
        strengthEndorsements.filter { it.receiverId == u.id }.groupBy { it.strengthId }.map { (sid, list) ->
            strengthJson(sid).also { o ->
                o.addProperty("iUserId", u.id.toString())
                o.addProperty("count", list.size)
                o.addProperty("total_count", list.size)
                o.addProperty("unacknowledged_count", list.count { it.acknowledgedAt == null })
                o.add("endorsements", J.arr(list.map { e ->
                    val sender = users[e.senderId]
                    J.obj("iStrengthId" to sid.toString(), "iEndorsementId" to e.id.toString(), "iUserId" to e.senderId,
                        "vStrengthName" to content.strength(sid)?.get("vStrengthName")?.asString,
                        "acknowledged_at" to (e.acknowledgedAt?.let { Clock.text(it) } ?: ""),
                        "vFullName" to (sender?.fullName() ?: ""), "vImage" to (sender?.image ?: ""),
                        "dAddedDate" to Clock.text(e.created))
                }))
            }
        }

    private fun identityJson(id: Int, owner: User?): JsonObject {
        val i = content.identity(id) ?: return J.obj("iIdentityId" to id)
        val o = withStatus(i)
        o.add("endorsement", J.arr(identityEndorsements.filter { owner != null && it.receiverId == owner.id && it.identityId == id }.map { endorsementJson(it) }))
        return o
    }

    private fun endorsementJson(e: IdentityEndorsement): JsonObject {
        val sender = users[e.senderId]
        return J.obj("iEndsorementId" to e.id.toString(), "iSenderId" to e.senderId.toString(), "iReceiverId" to e.receiverId.toString(),
            "iIdentityId" to e.identityId.toString(), "dAddedDate" to Clock.text(e.created), "ens_status" to e.status,
            "iFeedbacklevelId" to e.feedbackId.toString(), "isHome" to e.isHome, "endoserment_description" to e.description,
            "expired_date" to Clock.text(e.created.plusDays(7)), "vImage" to (sender?.image ?: ""),
            "first_name" to (sender?.firstName ?: ""), "last_name" to (sender?.lastName ?: ""))
    }

    private fun connection(a: Int, b: Int): ClusterRequest? =
        requests.lastOrNull { (it.senderId == a && it.receiverId == b) || (it.senderId == b && it.receiverId == a) }?.takeIf { it.status != "R" }

    private fun connectedIds(u: User): List<Int> = requests.filter { it.status == "A" && (it.senderId == u.id || it.receiverId == u.id) }
        .map { if (it.senderId == u.id) it.receiverId else it.senderId }.distinct()

    private fun mirror(role: String) = when (role) {
        "Supervisor" -> "Subordinate"
        "Subordinate" -> "Supervisor"
        else -> role
    }

    /** A user as the app's SignUpData, seen by [viewer]; [token] is added as jwt_token. */
    private fun userJson(u: User, viewer: User?, token: String? = null): JsonObject {
        val xp = xpOf(u)
        val supervisor = u.supervisorId?.let { users[it] }
        val link = viewer?.let { if (it.id == u.id) null else connection(it.id, u.id) }
        val o = J.obj(
            "iUserId" to u.id, "vEmail" to u.email, "first_name" to u.firstName, "last_name" to u.lastName,
            "vFullName" to u.fullName(), "user_prefix" to u.prefix, "vRole" to u.role, "role_code" to roleCode(u),
            "role_type" to roleType(u), "iOrganizationId" to u.orgId.toString(), "company_name" to u.company,
            "reg_company_name" to (organizations[u.orgId] ?: ""), "departmentName" to "", "vImage" to u.image, "image" to u.image,
            "eStatus" to (if (u.invited) "Invited" else if (u.enabled) "Active" else "Inactive"),
            "isVerify" to (if (u.verified) "Y" else "N"), "isProfileCompleted" to (if (u.profileCompleted) 1 else 0),
            "activationStatus" to (if (isActive(u)) "ACTIVE" else "INACTIVE"),
            "app_mode" to (if (u.orgId == 0) "OPEN" else "ORGANIZATION"), "eLoginType" to "email",
            "clusterNotificationStatus" to u.push["1"], "feedbackRequestStatus" to u.push["2"],
            "feedbackReadyStatus" to u.push["3"], "masteryBadgesAwardStatus" to u.push["4"],
            "how_can_echelon_help" to u.howCanHelp, "dAddedDate" to Clock.text(u.created), "dUpdatedDate" to "",
            "dPasswordTokenDate" to "", "vMobile" to "", "vPassword" to "", "vPasswordToken" to "", "vSocialId" to "",
            "customer_id" to "", "isDownloadSocialMedia" to "N", "qrimage" to "", "referalCode" to "", "hr_role" to "",
            "isCompleteDc" to (if (lessonState(u, "B1.DC")?.completedAt != null) "Y" else "N"),
            "isCommitted" to (if (lessonState(u, "B0.CO")?.completedAt != null) "Y" else "N"),
            "leadership_level" to levelCode(xp), "xp_points" to xp.toString(), "user_rank" to rank(u),
            "flunciesCount" to completedLessons(u).size, "clusterMemberCount" to connectedIds(u).size,
            "masteryBadgesCount" to 0,
            "isFriend" to (link?.status ?: ""), "iSenderId" to (link?.senderId?.toString() ?: ""),
            "sender_role" to (link?.senderRole ?: ""), "receiver_role" to (link?.receiverRole ?: ""),
            "supervisorName" to supervisor?.let { J.obj("first_name" to it.firstName, "iUserId" to it.id.toString()) },
            "coreValue" to u.identities.map { identityJson(it, u) },
            "strengthValue" to u.strengths.map { strengthJson(it) },
            "strengthsByOthers" to strengthsByOthers(u),
            "impact_history" to feedback.filter { it.receiverId == u.id && it.status == "Given" }.map { feedbackJson(it, it.senderId) }
        )
        if (token != null) o.addProperty("jwt_token", token)
        return o
    }

    private fun roleCode(u: User): String = content.list("roles").firstOrNull { it.get("iRoleId").asString == u.roleId }?.get("role_code")?.asString ?: ""
    private fun roleType(u: User): String = content.list("roles").firstOrNull { it.get("iRoleId").asString == u.roleId }?.get("role_type")?.asString ?: ""

    /** A user as the app's MyConnection row, seen by [viewer]. */
    private fun connectionJson(u: User, viewer: User, request: ClusterRequest? = connection(viewer.id, u.id)): JsonObject = J.obj(
        "iUserId" to u.id, "first_name" to u.firstName, "last_name" to u.lastName, "vFullName" to u.fullName(),
        "vEmail" to u.email, "vImage" to u.image, "user_prefix" to u.prefix, "vRole" to u.role,
        "eStatus" to (if (u.invited) "Invited" else "Active"), "isVerify" to (if (u.verified) "Y" else "N"),
        "isFriend" to (request?.status ?: ""), "iRequestId" to (request?.id?.toString() ?: ""),
        "iSenderId" to (request?.senderId?.toString() ?: ""), "sender_role" to (request?.senderRole ?: ""),
        "receiver_role" to (request?.receiverRole ?: ""),
        "isSupervisor" to (if (viewer.supervisorId == u.id) "Y" else "N"),
        "is_new_user" to u.created.isAfter(Clock.now().minusDays(7)),
        "strength" to u.strengths.map { strengthJson(it) }, "strengths" to u.strengths.map { strengthJson(it) },
        "identity" to u.identities.map { identityJson(it, u) }
    )

    /** A feedback request as the app's FeedbackHistoryData, showing the other party [otherId]. */
    private fun feedbackJson(f: FeedbackRequest, otherId: Int): JsonObject {
        val other = users[otherId]
        val lesson = f.fields["iLevelId"]?.toIntOrNull()?.let { content.lessonById(it) }
        val klb = content.list("klbs").firstOrNull { it.get("iKlbId").asString == f.fields["iKlbId"] }
        return J.obj(
            "iFeedbacklevelId" to f.id, "iSenderId" to f.senderId, "iReceiverId" to f.receiverId,
            "iKlbId" to (f.fields["iKlbId"]?.toIntOrNull() ?: 0), "iLevelId" to (f.fields["iLevelId"]?.toIntOrNull() ?: 0),
            "lessonCode" to (lesson?.get("code")?.asString ?: ""), "senderQuestion" to f.fields["senderQuestion"],
            "senderQuestion2" to f.fields["senderQuestion2"], "senderQuestion3" to f.fields["senderQuestion3"],
            "receiverAns" to f.answer, "Rating" to f.rating, "isPositive" to f.isPositive, "eStatus" to f.status,
            "dAddedDate" to Clock.text(f.created), "date_formate" to Clock.day(f.created),
            "sender_time" to f.created.atZone(java.time.ZoneId.systemDefault()).toEpochSecond().toString(),
            "total_hr" to ChronoUnit.MINUTES.between(f.created, Clock.now()) / 60f,
            "expiryTime" to f.created.plusDays(7).atZone(java.time.ZoneId.systemDefault()).toEpochSecond(),
            "vFullName" to (other?.fullName() ?: ""), "first_name" to (other?.firstName ?: ""), "last_name" to (other?.lastName ?: ""),
            "vImage" to (other?.image ?: ""), "user_prefix" to (other?.prefix ?: ""),
            "receiver_fname" to (users[f.receiverId]?.firstName ?: ""),
            "vKlbname" to (klb?.get("vKlbname")?.asString ?: ""), "vLevelname" to (lesson?.get("vLessonName")?.asString ?: ""),
            "tDescription" to (lesson?.get("tDescription")?.asString ?: ""), "vKlbDescription" to "",
            "iXpPoints" to content.xp("feedback_given"), "active_type" to "K", "plusFeedback" to positives(f.senderId, "iLevelId", f.fields["iLevelId"])
        )
    }
    // endregion

    /** Positive replies [senderId] got to the requests whose [field] is [value]: the filled pluses of a level. */
    private fun positives(senderId: Int, field: String, value: String?) =
        feedback.count { it.senderId == senderId && it.isPositive.equals("Y", true) && it.fields[field] == value }

    // region journey
    private fun states(u: User) = progress.getOrPut(u.id) { LinkedHashMap() }
    private fun lessonState(u: User, code: String) = states(u)[code]
    private fun completedLessons(u: User) = states(u).filterValues { it.completedAt != null }.keys

    /** Lessons unlock in content order (content.json lists B4.AC and B4.IP, which the app cannot open, after B4.DC). */
    private fun lessonStatus(u: User, index: Int): String {
        val lessons = content.lessons
        val code = lessons[index].get("code").asString
        val st = lessonState(u, code)
        return when {
            st?.completedAt != null -> "COMPLETED"
            st != null && (st.progress > 0f || st.pageIndex > 0) -> "LESSON"
            index == 0 || lessonState(u, lessons[index - 1].get("code").asString)?.completedAt != null -> "AVAILABLE"
            else -> "LOCKED"
        }
    }

    private fun lessonDetail(u: User, lesson: JsonObject): JsonObject {
        val id = lesson.get("lessonId").asInt
        val code = lesson.get("code").asString
        val index = content.lessons.indexOfFirst { it.get("code").asString == code }
        val positive = feedback.filter { it.senderId == u.id && it.fields["iLevelId"] == id.toString() && it.isPositive.equals("Y", true) }
        return J.obj(
            "batch" to lesson.get("batch").asInt, "code" to code, "iKlbId" to lesson.get("iKlbId").asInt, "iLevelId" to id,
            "iXpPoints" to lesson.get("iXpPoints").asInt, "tDescription" to lesson.get("tDescription").asString,
            "tDescription_worker" to lesson.get("tDescription").asString, "vLessonName" to lesson.get("vLessonName").asString,
            "vLevelname" to lesson.get("vLessonName").asString, "vRole" to u.role, "eStatus" to "Active", "dAddedDate" to "",
            "userLessonProgressStatus" to lessonStatus(u, index),
            "activities" to activitiesJson(u, lesson),
            "positiveFeedbackResponders" to positive.mapNotNull { users[it.receiverId]?.fullName() },
            "questions" to (lesson.get("questions") ?: emptyList<Any>()),
            "my_strengths" to u.strengths.map { strengthJson(it) },
            "strengths_by_others" to strengthsByOthers(u)
        )
    }

    /** The lesson's feedback activities (content "activities": by lesson code, else "default"), with the user's pending requests of each. */
    private fun activitiesJson(u: User, lesson: JsonObject): List<JsonObject> {
        val id = lesson.get("lessonId").asInt
        val code = lesson.get("code").asString
        val templates = content.json.getAsJsonObject("activities")?.let { it.getAsJsonArray(code) ?: it.getAsJsonArray("default") } ?: return emptyList()
        return templates.mapIndexed { i, t ->
            val activityId = id * 100 + i + 1
            t.asJsonObject.deepCopy().also { o ->
                o.addProperty("iActivityId", activityId)
                o.addProperty("batch", lesson.get("batch").asInt)
                o.addProperty("code", code)
                o.addProperty("level_code", code)
                o.addProperty("iKlbId", lesson.get("iKlbId").asInt)
                o.addProperty("iLevelId", id)
                o.addProperty("eStatus", "Active")
                o.addProperty("dAddedDate", "")
                o.add("active_feedback_requests", J.arr(feedback.filter { it.senderId == u.id && it.status == "Pending" && it.fields["iActivityId"] == activityId.toString() }
                    .map { feedbackJson(it, it.receiverId) }))
            }
        }
    }

    private fun journeyJson(u: User): JsonObject {
        val lessons = content.lessons.mapIndexed { index, lesson ->
            val code = lesson.get("code").asString
            val st = lessonState(u, code)
            J.obj(
                "lessonCode" to code, "lessonId" to lesson.get("lessonId").asInt, "iKlbId" to lesson.get("iKlbId").asInt,
                "status" to lessonStatus(u, index), "progress" to (st?.progress ?: 0f), "page_index" to (st?.pageIndex ?: 0),
                "xpPoint" to lesson.get("iXpPoints").asInt, "nextActivityXP" to content.xp("positive_feedback"),
                "nextActivityLevel" to 0, "iUserId" to u.id,
                "hasPendingFeedbackRequest" to feedback.any { it.senderId == u.id && it.status == "Pending" && it.fields["iLevelId"] == lesson.get("lessonId").asString },
                "lesson" to lessonDetail(u, lesson)
            )
        }
        val batches = content.lessons.map { it.get("batch").asInt }.distinct().map { b ->
            val codes = content.lessons.filter { it.get("batch").asInt == b }.map { it.get("code").asString }
            val done = codes.count { lessonState(u, it)?.completedAt != null }
            J.obj("code" to "B$b", "status" to when (done) { codes.size -> "COMPLETED"; 0 -> "PENDING"; else -> "IN_PROGRESS" })
        }
        return J.obj("lessons" to lessons, "batches" to batches)
    }

    private fun findLesson(v: String): JsonObject? = v.toIntOrNull()?.let { content.lessonById(it) } ?: content.lessonByCode(v)

    private fun lessonProgress(r: Request, u: User): JsonObject {
        val lesson = findLesson(r.f("iLevelId")) ?: return J.reply(0, "Unknown lesson")
        return J.reply(1, "Lesson", lessonDetail(u, lesson))
    }

    /** Progress of a lesson, or of a KLB level (the level screens send theirs here too; the ids of content's levels are no lesson's). */
    private fun userWiseProgress(r: Request, u: User): JsonObject {
        if (content.list("levels").any { it.get("iLevelId").asString == r.f("iLevelId") }) {
            val st = levelProgress.getOrPut(u.id to r.f("iLevelId")) { LessonState() }
            st.progress = r.f("progress").toFloatOrNull() ?: st.progress
            st.pageIndex = r.f("page_index").toIntOrNull() ?: st.pageIndex
            return J.reply(1, "Progress saved")
        }
        val lesson = findLesson(r.f("iLevelId")) ?: return J.reply(0, "Unknown lesson")
        val index = content.lessons.indexOf(lesson)
        if (lessonStatus(u, index) == "LOCKED") return J.reply(0, "This lesson is locked")
        val st = states(u).getOrPut(lesson.get("code").asString) { LessonState() }
        st.progress = r.f("progress").toFloatOrNull() ?: st.progress
        st.pageIndex = r.f("page_index").toIntOrNull() ?: st.pageIndex
        if (st.startedAt == null) st.startedAt = Clock.now()
        return J.reply(1, "Progress saved")
    }

    private fun addEvent(u: User, type: String, xp: Int, lesson: JsonObject? = null, klbId: Int = lesson?.get("iKlbId")?.asInt ?: 0, responderId: Int = 0): Event {
        val e = Event(nextId++, u.id, type, xp, klbId, lesson?.get("lessonId")?.asInt ?: 0, lesson?.get("lessonId")?.asInt ?: 0,
            lesson?.get("batch")?.asInt ?: 0, lesson?.get("code")?.asString ?: "", lesson?.get("vLessonName")?.asString ?: "",
            lesson?.get("tDescription")?.asString ?: "", responderId)
        events.add(e)
        return e
    }

    private fun eventJson(e: Event): JsonObject {
        val responder = users[e.responderId]
        return J.obj(
            "event_id" to e.id.toString(), "event_type" to e.type, "event_time" to Clock.text(e.time), "description" to e.type,
            "klb_id" to e.klbId, "lesson_id" to e.lessonId, "level_id" to e.levelId, "user_id" to e.userId, "xp_received" to e.xp,
            "batch" to e.batch,
            "payload" to J.obj("lesson_code" to e.lessonCode, "lesson_name" to e.lessonName, "lesson_description" to e.lessonDescription, "batch" to e.batch),
            "responderPrefix" to (responder?.prefix ?: ""), "responderName" to (responder?.fullName() ?: ""),
            "responderImage" to (responder?.image ?: "")
        )
    }

    private fun completeLesson(r: Request, u: User): JsonObject {
        val lesson = content.lessonByCode(r.f("lessonCode")) ?: return J.reply(0, "Unknown lesson")
        val code = lesson.get("code").asString
        val index = content.lessons.indexOf(lesson)
        val status = lessonStatus(u, index)
        if (status == "LOCKED") return J.reply(0, "This lesson is locked")
        val created = mutableListOf<Event>()
        if (status != "COMPLETED") {
            val st = states(u).getOrPut(code) { LessonState() }
            st.progress = 100f
            st.pageIndex = 0
            st.completedAt = Clock.now()
            created.add(addEvent(u, "Lesson.Completed", lesson.get("iXpPoints").asInt, lesson))
            val batch = lesson.get("batch").asInt
            if (content.lessons.filter { it.get("batch").asInt == batch }.all { lessonState(u, it.get("code").asString)?.completedAt != null })
                created.add(addEvent(u, "Batch.Completed", 0, lesson))
            missionCheck(u)?.let { created.add(it) }
        }
        return J.reply(1, "Lesson completed", J.obj("journey" to journeyJson(u), "events" to created.map { eventJson(it) }))
    }

    private fun saveAnswer(u: User, key: String, json: String): JsonObject {
        if (json.isEmpty()) return J.reply(0, "No answer given")
        try {
            com.google.gson.JsonParser.parseString(json)
        } catch (e: Exception) {
            return J.reply(0, "ans_json is not valid JSON")
        }
        answers.removeIf { it.first == u.id && it.second == key }
        answers.add(Triple(u.id, key, json))
        return J.reply(1, "Answer saved")
    }

    private fun ids(v: String): List<Int> = v.split(',', ' ', '[', ']').mapNotNull { it.trim().toIntOrNull() }

    private fun saveChoice(target: MutableList<Int>, value: String, what: String, valid: (Int) -> Boolean): JsonObject {
        val chosen = ids(value)
        if (chosen.isEmpty()) return J.reply(0, "Please choose at least one $what")
        if (!chosen.all(valid)) return J.reply(0, "Unknown $what")
        target.clear()
        target.addAll(chosen.distinct())
        return J.reply(1, "Saved")
    }

    private fun levelDetails(r: Request, u: User): JsonObject {
        val level = content.list("levels").firstOrNull { it.get("iLevelId").asString == r.f("iLevelId") }
            ?: return J.reply(0, "Unknown level")
        if (r.f("iKlbId").isNotEmpty() && level.get("iKlbId").asString != r.f("iKlbId")) return J.reply(0, "Unknown level for this KLB")
        val klb = content.list("klbs").firstOrNull { it.get("iKlbId").asInt == level.get("iKlbId").asInt }
        val activation = klbActivations.lastOrNull { it.get("user").asInt == u.id && it.get("iLevelId").asString == r.f("iLevelId") }
        val o = level.deepCopy()
        o.addProperty("vKlbname", klb?.get("vKlbname")?.asString ?: "")
        o.addProperty("eStatus", "Active")
        o.addProperty("dAddedDate", "")
        o.addProperty("vRole", r.f("vRole"))
        o.addProperty("iUserId", u.id)
        o.addProperty("isActiveKlb", if (activation != null) "Y" else "N")
        o.addProperty("ActiveKlbCOunt", klbActivations.count { it.get("user").asInt == u.id && it.get("iKlbId").asString == level.get("iKlbId").asString })
        o.addProperty("isComplete", if (activation != null) "Y" else "N")
        val st = levelProgress[u.id to r.f("iLevelId")]
        o.addProperty("Progress", if (activation != null) 100f else st?.progress ?: 0f)
        o.addProperty("page_index", st?.pageIndex ?: 0)
        o.addProperty("plusFeedback", positives(u.id, "iKlbId", level.get("iKlbId").asString))
        o.addProperty("isNoteSend", if (notes.any { it.senderId == u.id && it.levelId == r.f("iLevelId") }) "Y" else "N")
        return J.reply(1, "Level", o)
    }

    private fun klbActive(r: Request, u: User): JsonObject {
        if (content.list("levels").none { it.get("iLevelId").asString == r.f("iLevelId") }) return J.reply(0, "Unknown level")
        klbActivations.add(J.obj("user" to u.id, "iKlbId" to r.f("iKlbId"), "iLevelId" to r.f("iLevelId"),
            "active_type" to r.f("active_type"), "iBadgeId" to r.f("iBadgeId"), "time" to Clock.text(Clock.now())))
        return J.reply(1, "KLB activated")
    }
    // endregion

    // region colleagues
    private fun sendClusterRequest(r: Request, u: User): JsonObject {
        val other = r.f("iReceiverId").toIntOrNull()?.let { users[it] } ?: return J.reply(0, "Unknown user")
        if (other.id == u.id) return J.reply(0, "You cannot connect with yourself")
        val existing = connection(u.id, other.id)
        if (existing?.status == "A") return J.reply(0, "You are already connected")
        if (existing?.status == "P") return J.reply(0, "A request is already pending")
        // The app sends the relationship the receiver has to the sender in sender_role.
        val role = r.f("sender_role").ifEmpty { "Other" }
        val req = ClusterRequest(nextId++, u.id, other.id, mirror(role), role, r.f("receiver_role"))
        requests.add(req)
        mail(other.email, "New connection request", "${u.fullName()} wants to connect with you (request ${req.id}).")
        return J.reply(1, "Request sent")
    }

    private fun acceptReject(r: Request, u: User): JsonObject {
        val req = requests.firstOrNull { it.id.toString() == r.f("iRequestId") } ?: return J.reply(0, "Unknown request")
        if (req.receiverId != u.id) return J.reply(0, "This request is not addressed to you")
        if (req.status != "P") return J.reply(0, "This request was already answered")
        when (r.f("vRequestStatus").uppercase()) {
            "A" -> {
                req.status = "A"
                val sender = users[req.senderId]!!
                // receiver_role is the receiver's own role in the relation.
                if (req.receiverRole == "Subordinate" && (u.supervisorId == null || r.f("isReplaceSupervisor").equals("Y", true))) u.supervisorId = sender.id
                if (req.receiverRole == "Supervisor" && (sender.supervisorId == null || req.replaceSupervisor.equals("Y", true))) sender.supervisorId = u.id
                return J.reply(1, "You are now connected")
            }
            "R" -> {
                req.status = "R"
                return J.reply(1, "Request rejected")
            }
            else -> return J.reply(0, "vRequestStatus must be A or R")
        }
    }

    private fun clusterSocial(r: Request, u: User): JsonObject {
        val sender = r.f("iSenderId").toIntOrNull()?.let { users[it] } ?: return J.reply(0, "Unknown user")
        if (sender.id == u.id) return J.reply(0, "You cannot connect with yourself")
        val existing = connection(sender.id, u.id)
        if (existing?.status == "A") return J.reply(0, "You are already connected with ${sender.firstName}")
        val req = existing ?: ClusterRequest(nextId++, sender.id, u.id, "Other", "Other", "").also { requests.add(it) }
        return J.reply(1, "Request", J.obj("iRequestId" to req.id.toString(), "iSenderid" to req.senderId.toString(),
            "iReceiverId" to req.receiverId.toString(), "senderName" to sender.firstName, "senderImage" to sender.image))
    }

    private fun matches(u: User, search: String) = search.isEmpty() ||
        u.fullName().contains(search, true) || u.email.contains(search, true)

    private fun clusterData(u: User, search: String): JsonObject {
        val connected = connectedIds(u).mapNotNull { users[it] }.filter { matches(it, search) }
        val connectedSet = connected.map { it.id }.toSet() + connectedIds(u)
        val friendsOfFriends = connectedIds(u).flatMap { id -> users[id]?.let { connectedIds(it) } ?: emptyList() }
            .distinct().filter { it != u.id && it !in connectedSet }.mapNotNull { users[it] }.filter { !it.invited && matches(it, search) }
        val interactions = feedback.filter { it.senderId == u.id || it.receiverId == u.id }
            .map { if (it.senderId == u.id) it.receiverId else it.senderId }.distinct().mapNotNull { users[it] }.filter { matches(it, search) }
        // Colleagues: people of the same organisation, people with a pending request, people this
        // user invited, and (when searching) anyone whose name or e-mail matches.
        val colleagues = users.values.filter { other ->
            other.id != u.id && other.id !in connectedSet && other.enabled && matches(other, search) && (
                (u.orgId != 0 && other.orgId == u.orgId) ||
                    connection(u.id, other.id)?.status == "P" ||
                    invitations.values.any { it.invitedBy == u.id && it.email.equals(other.email, true) } ||
                    (search.isNotEmpty() && !other.invited && other.profileCompleted))
        }
        val team = connected.filter { it.supervisorId == u.id || u.supervisorId == it.id || (u.orgId != 0 && it.orgId == u.orgId) }
        return J.obj(
            "myConnection" to connected.map { connectionJson(it, u) },
            "peopleMayKnow" to friendsOfFriends.map { connectionJson(it, u) },
            "myTeamMembers" to team.map { connectionJson(it, u) },
            "myInteractions" to interactions.map { connectionJson(it, u) },
            "myColleague" to colleagues.map { connectionJson(it, u) },
            "myColleaguesTotal" to colleagues.size, "myInteractionsTotal" to interactions.size, "myTeamMembersTotal" to team.size
        )
    }

    private fun inviteByEmail(r: Request, u: User): JsonObject {
        val email = r.f("email")
        if (!email.contains('@')) return J.reply(0, "Please enter a valid e-mail address")
        if (email.equals(u.email, true)) return J.reply(0, "You cannot invite yourself")
        val existing = byEmail(email)
        if (existing != null && !existing.invited) {
            return J.reply(1, "User already registered", J.obj("status" to "EXISTING_USER", "user" to J.obj("iUserId" to existing.id)))
        }
        // An invited account is a worker ("W", as SetupAccountActivity's worker card sets it) of the inviter's company.
        val placeholder = existing ?: User(nextId++, email).also { it.invited = true; it.orgId = u.orgId; it.role = "W"; it.company = u.company; users[it.id] = it }
        val inv = Invitation(tokens.randomId(9), u.id, email, u.orgId)
        invitations[inv.id] = inv
        mail(email, "${u.fullName()} invited you", "Open the app with invitation link: type=inv&invId=${inv.id}&vEmail=$email")
        return J.reply(1, "Invitation sent", J.obj("status" to "INVITED", "user" to J.obj("iUserId" to placeholder.id)))
    }

    private fun otherProfile(r: Request, u: User): JsonObject {
        val other = r.f("iUserId").toIntOrNull()?.let { users[it] } ?: return J.reply(0, "Unknown user")
        return J.reply(1, "Profile", userJson(other, u))
    }
    // endregion

    // region feedback, endorsements, notes, surveys
    private fun sendClusterFeedback(r: Request, u: User): JsonObject {
        val other = r.f("iReceiverId").toIntOrNull()?.let { users[it] } ?: return J.reply(0, "Unknown user")
        if (other.id == u.id) return J.reply(0, "You cannot ask yourself for feedback")
        // B3.PB sends its strength and endorsement text in senderQuestion2 / endoserment_description only.
        if (listOf("senderQuestion", "senderQuestion2", "senderQuestion3", "endoserment_description").all { r.f(it).isEmpty() })
            return J.reply(0, "Please write your question")
        val f = FeedbackRequest(nextId++, u.id, other.id, r.fields.filterKeys { it != "vAuthKey" })
        feedback.add(f)
        r.f("iIdentityId").toIntOrNull()?.let { identity ->
            if (content.identity(identity) != null)
                identityEndorsements.add(IdentityEndorsement(nextId++, u.id, other.id, identity, f.id, r.f("endoserment_description")))
        }
        mail(other.email, "Feedback request", "${u.fullName()} asks for your feedback: ${r.f("senderQuestion")}")
        return J.reply(1, "Feedback request sent")
    }

    private fun giveClusterFeedback(r: Request, u: User): JsonObject {
        val f = feedback.firstOrNull { it.id.toString() == r.f("iFeedbacklevelId") } ?: return J.reply(0, "Unknown feedback request")
        if (f.receiverId != u.id) return J.reply(0, "This request is not addressed to you")
        if (f.status != "Pending") return J.reply(0, "You already answered this request")
        f.status = "Given"
        f.answer = r.f("receiverAns")
        f.rating = r.f("Rating")
        f.isPositive = if (r.f("isPositive").equals("Y", true) || r.f("isPositive") == "1") "Y" else "N"
        f.answeredAt = Clock.now()
        val requester = users[f.senderId]!!
        val lesson = f.fields["iLevelId"]?.toIntOrNull()?.let { content.lessonById(it) }
        val mine = mutableListOf(addEvent(u, "Feedback.Given", content.xp("feedback_given"), lesson, responderId = requester.id))
        if (streak(u) > 0 && streak(u) % content.xp("streak_length") == 0) mine.add(addEvent(u, "Streak.Completed", content.xp("streak"), lesson))
        if (f.isPositive == "Y") addEvent(requester, "Activity.Completed", content.xp("positive_feedback"), lesson, responderId = u.id)
        else addEvent(requester, "NegativeFeedbackReceived", 0, lesson, responderId = u.id)
        missionCheck(u)?.let { mine.add(it) }
        mail(requester.email, "Your feedback is ready", "${u.fullName()} answered your feedback request.")
        return J.reply(1, "Feedback sent", J.obj("events" to mine.map { eventJson(it) }))
    }

    /** Feedback replies given in a row without leaving a received request unanswered. */
    private fun streak(u: User): Int = feedback.filter { it.receiverId == u.id }.sortedBy { it.created }
        .takeLastWhile { it.status == "Given" }.size

    private fun endorseStrengths(r: Request, u: User): JsonObject {
        val other = r.f("iReceiverId").toIntOrNull()?.let { users[it] } ?: return J.reply(0, "Unknown user")
        if (other.id == u.id) return J.reply(0, "You cannot endorse yourself")
        val chosen = ids(r.f("iStrengthIds"))
        if (chosen.isEmpty() || chosen.any { content.strength(it) == null }) return J.reply(0, "Please choose valid strengths")
        chosen.distinct().filter { sid -> strengthEndorsements.none { it.senderId == u.id && it.receiverId == other.id && it.strengthId == sid } }
            .forEach { strengthEndorsements.add(StrengthEndorsementRec(nextId++, u.id, other.id, it)) }
        return J.reply(1, "Strengths endorsed")
    }

    private fun ackStrengthEndorsements(r: Request, u: User): JsonObject {
        val wanted = ids(r.f("iEndorsementIds")).toSet()
        val list = strengthEndorsements.filter { it.id in wanted && it.receiverId == u.id }
        if (list.isEmpty()) return J.reply(0, "No endorsements to acknowledge")
        list.forEach { if (it.acknowledgedAt == null) it.acknowledgedAt = Clock.now() }
        return J.reply(1, "Endorsements acknowledged")
    }

    private fun endorsementStatus(r: Request, u: User): JsonObject {
        val e = identityEndorsements.firstOrNull { it.id.toString() == r.f("iEndsorementId") } ?: return J.reply(0, "Unknown endorsement")
        if (e.receiverId != u.id) return J.reply(0, "This endorsement is not addressed to you")
        e.isHome = r.f("isHome")
        e.status = "V"
        return J.reply(1, "Endorsement updated")
    }

    private fun sendClusterNote(r: Request, u: User): JsonObject {
        val receivers = connectedIds(u)
        if (receivers.isEmpty()) return J.reply(0, "Connect with a colleague first")
        if (r.f("note_type").isEmpty()) return J.reply(0, "Missing note_type")
        receivers.forEach { notes.add(Note(nextId++, u.id, it, r.f("iLevelId"), r.f("note_type"))) }
        return J.reply(1, "Note sent")
    }

    private fun noteViewStatus(r: Request, u: User): JsonObject {
        val n = notes.firstOrNull { it.id.toString() == r.f("iNoteId") && it.receiverId == u.id } ?: return J.reply(0, "Unknown note")
        n.viewed = true
        return J.reply(1, "Note viewed")
    }

    private fun noteJson(n: Note): JsonObject {
        val s = users[n.senderId]
        return J.obj("iNoteId" to n.id, "iUserId" to n.senderId, "first_name" to (s?.firstName ?: ""), "last_name" to (s?.lastName ?: ""),
            "vImage" to (s?.image ?: ""), "vRole" to (s?.role ?: ""), "user_prefix" to (s?.prefix ?: ""), "note_type" to n.type,
            "iLevelId" to n.levelId, "iFeedbacklevelId" to 0,
            // The sender's last saved answers of the AC2 question (insertUserAnswerAC2), shown in the note.
            "behaviour" to (answers.lastOrNull { it.first == n.senderId && it.second.startsWith("question:") }
                ?.let { com.google.gson.JsonParser.parseString(it.third) } ?: emptyList<Any>()),
            "coreValue" to (s?.identities?.map { identityJson(it, s) } ?: emptyList<Any>()))
    }

    private fun endorsementNoteJson(e: IdentityEndorsement): JsonObject {
        val s = users[e.senderId]
        return J.obj("iNoteId" to 0, "iUserId" to e.senderId, "first_name" to (s?.firstName ?: ""), "last_name" to (s?.lastName ?: ""),
            "vImage" to (s?.image ?: ""), "user_prefix" to (s?.prefix ?: ""), "note_type" to "endorsement",
            "iEndsorementId" to e.id.toString(), "endoserment_description" to e.description, "iIdentityId" to e.identityId.toString(),
            "vIdentityName" to content.identity(e.identityId)?.get("vIdentityName")?.asString, "iFeedbacklevelId" to e.feedbackId,
            "isHome" to e.isHome)
    }

    private fun sendSurveys(r: Request, u: User): JsonObject {
        val subject = r.f("subjectUserId").toIntOrNull()?.let { users[it] } ?: u
        if (subject.id != u.id) return J.reply(0, "You can only ask about your own strengths")
        val responders = ids(r.f("responderUserIds")).distinct().filter { it != u.id }.mapNotNull { users[it] }
        if (responders.isEmpty()) return J.reply(0, "Please choose at least one colleague")
        responders.forEach { resp ->
            if (surveys.none { it.subjectId == u.id && it.responderId == resp.id && it.status == "ACTIVE" }) {
                surveys.add(StrengthSurvey(nextId++, u.id, resp.id))
                mail(resp.email, "Strength survey", "${u.fullName()} asks you to pick their strengths.")
            }
        }
        return J.reply(1, "Survey requests sent")
    }

    private fun surveyJson(s: StrengthSurvey): JsonObject {
        val resp = users[s.responderId]
        val subj = users[s.subjectId]
        return J.obj("iStrengthSurveyId" to s.id, "iResponderUserId" to s.responderId, "iSubjectUserId" to s.subjectId,
            "iStrengths" to s.strengthIds.joinToString(","), "status" to s.status,
            "responderFullName" to (resp?.fullName() ?: ""), "responderUserImage" to (resp?.image ?: ""),
            "subjectFullName" to (subj?.fullName() ?: ""), "subjectUserImage" to (subj?.image ?: ""),
            "tCreatedAt" to Clock.text(s.created), "tCompletedAt" to (s.completedAt?.let { Clock.text(it) } ?: ""),
            "strengths" to s.strengthIds.map { strengthJson(it) })
    }

    private fun completeSurvey(r: Request, u: User): JsonObject {
        val s = surveys.firstOrNull { it.id.toString() == r.f("iStrengthSurveyId") } ?: return J.reply(0, "Unknown survey")
        if (s.responderId != u.id) return J.reply(0, "This survey is not addressed to you")
        if (s.status != "ACTIVE") return J.reply(0, "You already answered this survey")
        val chosen = ids(r.f("iStrengthIds")).distinct()
        if (chosen.isEmpty() || chosen.any { content.strength(it) == null }) return J.reply(0, "Please choose valid strengths")
        s.strengthIds = chosen
        s.status = "COMPLETED"
        s.completedAt = Clock.now()
        chosen.forEach { strengthEndorsements.add(StrengthEndorsementRec(nextId++, u.id, s.subjectId, it)) }
        val e = addEvent(u, "StrengthSurvey.Completed", content.xp("strength_survey"), klbId = 7, responderId = s.subjectId)
        return J.reply(1, "Survey completed", J.obj("events" to listOf(eventJson(e))))
    }

    private fun ackSurveys(r: Request, u: User): JsonObject {
        val wanted = ids(r.f("iStrengthSurveyIds")).toSet()
        val list = surveys.filter { it.id in wanted && it.subjectId == u.id && it.status == "COMPLETED" }
        if (list.isEmpty()) return J.reply(0, "No completed surveys to acknowledge")
        list.forEach { it.acknowledged = true; it.status = "ACKNOWLEDGED" }
        return J.reply(1, "Surveys acknowledged")
    }

    private fun ackEvent(r: Request, u: User): JsonObject {
        val e = events.firstOrNull { it.id.toString() == r.f("eventId") && it.userId == u.id } ?: return J.reply(0, "Unknown event")
        e.acknowledged = true
        return J.reply(1, "Event acknowledged", J.obj("user" to xpData(u)))
    }
    // endregion

    // region home, missions, stats, incentives
    private fun xpData(u: User): JsonObject {
        val engaged = engagedColleagues(u, null, null)
        return J.obj("leadership_level" to levelCode(xpOf(u)), "app_mode" to (if (u.orgId == 0) "OPEN" else "ORGANIZATION"),
            "xp_points" to xpOf(u), "user_rank" to rank(u),
            "activities_count" to events.count { it.userId == u.id && it.type == "Activity.Completed" },
            "colleagues_engaged_count" to engaged.size, "feedback_streak_value" to streak(u),
            "colleagues_engaged" to engaged.mapNotNull { users[it] }.map { userJson(it, u) })
    }

    private fun engagedColleagues(u: User, from: LocalDateTime?, to: LocalDateTime?): List<Int> =
        feedback.filter { (it.senderId == u.id || it.receiverId == u.id) && inRange(it.created, from, to) }
            .map { if (it.senderId == u.id) it.receiverId else it.senderId }.distinct()

    private fun weekStart(t: LocalDateTime): LocalDateTime = t.toLocalDate().with(java.time.DayOfWeek.MONDAY).atStartOfDay()

    private fun currentMission(u: User): Mission {
        val start = weekStart(Clock.now())
        return missions.firstOrNull { it.userId == u.id && it.weekStart == start }
            ?: Mission("${u.id}-${start.get(IsoFields.WEEK_BASED_YEAR)}-${start.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)}", u.id, start).also { missions.add(it) }
    }

    private fun taskDone(u: User, m: Mission, code: String): Boolean {
        val after = m.acceptedAt ?: return false
        return if (code.startsWith("FEEDBACK#")) feedback.count { it.receiverId == u.id && it.answeredAt?.isBefore(after) == false } >= code.substringAfter('#').toInt()
        else lessonState(u, code)?.completedAt?.let { !it.isBefore(after) } == true
    }

    /** Marks the mission done when all its tasks are; returns the WeeklyMission.Completed event. */
    private fun missionCheck(u: User): Event? {
        val m = currentMission(u)
        if (m.acceptedAt == null || m.completedAt != null || m.taskCodes.isEmpty()) return null
        if (!m.taskCodes.all { taskDone(u, m, it) }) return null
        m.completedAt = Clock.now()
        return addEvent(u, "WeeklyMission.Completed", m.xp, klbId = 1)
    }

    private fun missionJson(u: User): JsonObject {
        val m = currentMission(u)
        val tasks = m.taskCodes.mapIndexed { i, code ->
            val lesson = content.lessonByCode(code)
            val klb = lesson?.let { l -> content.list("klbs").firstOrNull { it.get("iKlbId").asInt == l.get("iKlbId").asInt } }
            J.obj("task_id" to "${m.id}-$i", "type" to (if (lesson == null) "FEEDBACK" else "LESSON"),
                "lesson_code" to (lesson?.get("code")?.asString ?: ""), "lesson_id" to (lesson?.get("lessonId")?.asInt ?: 0),
                "lesson_name" to (lesson?.get("vLessonName")?.asString ?: "Give feedback to a colleague"),
                "name" to (lesson?.get("vLessonName")?.asString ?: "Give feedback to a colleague"),
                "batch_code" to (lesson?.let { "B" + it.get("batch").asInt } ?: ""), "batch_name" to (lesson?.let { "Batch " + it.get("batch").asInt } ?: ""),
                "klb_code" to (klb?.get("code")?.asString ?: ""), "klb_name" to (klb?.get("vKlbname")?.asString ?: ""),
                "is_completed" to taskDone(u, m, code), "is_available" to true, "is_new_colleague" to false)
        }
        return J.obj("mission_id" to m.id, "i_user_id" to u.id, "i_organization_id" to u.orgId,
            "status" to when { m.completedAt != null -> "COMPLETED"; m.acceptedAt != null -> "PENDING"; else -> "OPEN" },
            "type" to "WEEKLY", "week_date" to Clock.day(m.weekStart), "due_date" to Clock.day(m.weekStart.plusDays(6)),
            "created_at" to Clock.text(m.weekStart), "accepted_at" to (m.acceptedAt?.let { Clock.text(it) } ?: ""),
            "variants" to content.list("weekly_mission_variants"),
            "progress" to (if (m.acceptedAt == null) null else J.obj("tasks_count" to m.tasksCount, "xp_points" to m.xp,
                "completedTasksCount" to m.taskCodes.count { taskDone(u, m, it) }, "tasks" to tasks)))
    }

    private fun acceptMission(r: Request, u: User): JsonObject {
        val count = r.f("tasks_count").toIntOrNull() ?: return J.reply(0, "tasks_count must be a number")
        val variant = content.list("weekly_mission_variants").firstOrNull { it.get("tasks_count").asInt == count }
            ?: return J.reply(0, "No mission with $count tasks")
        val m = currentMission(u)
        if (m.acceptedAt != null) return J.reply(0, "This week's mission is already accepted")
        // Tasks: the next lessons not completed yet, then feedback replies for the rest.
        val open = content.lessons.map { it.get("code").asString }.filter { lessonState(u, it)?.completedAt == null }
        val lessonsTaken = open.take(count)
        m.taskCodes = lessonsTaken + List(count - lessonsTaken.size) { "FEEDBACK#${it + 1}" }
        m.tasksCount = m.taskCodes.size
        m.xp = variant.get("xp_points").asInt
        m.acceptedAt = Clock.now()
        return J.reply(1, "Mission accepted")
    }

    private fun home(u: User): JsonObject {
        val supervisor = u.supervisorId?.let { users[it] }
        val pendingSurveys = surveys.filter { it.responderId == u.id && it.status == "ACTIVE" }
        return J.obj(
            "user" to xpData(u), "journey" to journeyJson(u),
            "supervisor" to supervisor?.let { connectionJson(it, u) },
            "weekly_mission" to missionJson(u),
            "klbAwaiting" to feedback.filter { it.senderId == u.id && it.status == "Pending" }.map { feedbackJson(it, it.receiverId) },
            "feedbackRequest" to feedback.filter { it.receiverId == u.id && it.status == "Pending" }.map { feedbackJson(it, it.senderId) },
            "clusterRequest" to requests.filter { it.receiverId == u.id && it.status == "P" }.mapNotNull { req -> users[req.senderId]?.let { connectionJson(it, u, req) } },
            "note_card" to notes.filter { it.receiverId == u.id && !it.viewed }.map { noteJson(it) } +
                identityEndorsements.filter { it.receiverId == u.id && it.status == "P" }.map { endorsementNoteJson(it) },
            "strengthSurveyRequests" to pendingSurveys.map { surveyJson(it) },
            "unacknowledgeEvents" to events.filter { it.userId == u.id && !it.acknowledged }.map { eventJson(it) },
            "strengths_by_others" to strengthsByOthers(u),
            "cluster_count" to connectedIds(u).size,
            "isServeyRequest" to (if (pendingSurveys.isNotEmpty()) "Y" else "N"),
            "badge_show" to emptyList<Any>(), "gmbbadge_show" to emptyList<Any>(), "Activeklb" to emptyList<Any>(),
            "can_invite" to true
        )
    }

    private fun range(filter: String): Pair<LocalDateTime?, LocalDateTime?> {
        val now = Clock.now()
        val year = now.toLocalDate().withDayOfYear(1).atStartOfDay()
        val quarter = now.toLocalDate().withDayOfMonth(1).withMonth(((now.monthValue - 1) / 3) * 3 + 1).atStartOfDay()
        return when (filter) {
            "this_year" -> year to null
            "last_year" -> year.minusYears(1) to year
            "this_quarter" -> quarter to null
            "last_quarter" -> quarter.minusMonths(3) to quarter
            else -> null to null
        }
    }

    private fun inRange(t: LocalDateTime, from: LocalDateTime?, to: LocalDateTime?) =
        (from == null || !t.isBefore(from)) && (to == null || t.isBefore(to))

    private fun statValue(u: User, code: String, from: LocalDateTime?, to: LocalDateTime?): Float = when (code) {
        "XP_EARNED" -> xpOf(u, from, to).toFloat()
        "KLBS_CARRIED_OUT" -> states(u).values.count { it.completedAt?.let { t -> inRange(t, from, to) } == true }.toFloat()
        "COLLEAGUES_ENGAGED" -> engagedColleagues(u, from, to).size.toFloat()
        "FEEDBACK_GIVEN" -> feedback.count { it.receiverId == u.id && it.answeredAt?.let { t -> inRange(t, from, to) } == true }.toFloat()
        "FEEDBACK_RESPONSE_RATE" -> {
            val got = feedback.filter { it.receiverId == u.id && inRange(it.created, from, to) }
            if (got.isEmpty()) 0f else 100f * got.count { it.status == "Given" } / got.size
        }
        "FOLLOW_THROUGH_RATE_MISSIONS" -> {
            val accepted = missions.filter { it.userId == u.id && it.acceptedAt?.let { t -> inRange(t, from, to) } == true }
            if (accepted.isEmpty()) 0f else 100f * accepted.count { it.completedAt != null } / accepted.size
        }
        else -> 0f
    }

    private fun percentile(u: User, code: String, population: List<User>, from: LocalDateTime?, to: LocalDateTime?): Float {
        if (population.size <= 1) return 0f
        val mine = statValue(u, code, from, to)
        val below = population.count { it.id != u.id && statValue(it, code, from, to) < mine }
        return Math.round(100f * below / (population.size - 1)).toFloat()
    }

    private fun userStats(r: Request): JsonObject {
        val target = r.f("iUserId").toIntOrNull()?.let { users[it] } ?: return J.reply(0, "Unknown user")
        val (from, to) = range(r.f("stateFilterDate"))
        val population = users.values.filter { it.profileCompleted }
        return J.reply(1, "Stats", content.list("stats").map { s ->
            val code = s.get("code").asString
            val p = percentile(target, code, population, from, to)
            J.obj("iStatId" to s.get("iStatId").asInt, "code" to code, "vStatName" to s.get("vStatName").asString,
                "state_reason" to s.get("state_reason").asString, "eStatus" to "Active", "dAddedDate" to "",
                "stat_carry_out" to statValue(target, code, from, to), "percentile" to p,
                "klb_carried" to statValue(target, "KLBS_CARRIED_OUT", from, to), "blueCircleRatio" to if (population.size > 1) 100 else -1)
        })
    }

    private fun statsGraph(r: Request, u: User): JsonObject {
        val target = r.f("iUserId").toIntOrNull()?.let { users[it] } ?: u
        val code = r.f("statCode").ifEmpty { content.list("stats").firstOrNull { it.get("iStatId").asString == r.f("iStatId") }?.get("code")?.asString ?: "XP_EARNED" }
        val (from, to) = range(r.f("stateFilterDate"))
        val population = (if (r.f("scope").equals("GLOBAL", true)) users.values.filter { it.profileCompleted }
        else (connectedIds(target) + target.id).mapNotNull { users[it] }).distinct()
        val values = population.associateWith { statValue(it, code, from, to) }
        val mine = values[target] ?: statValue(target, code, from, to)
        val max = maxOf(values.values.maxOrNull() ?: 0f, mine, 1f)
        // Buckets of 2 values, 30 or a multiple of 30 of them: the app groups them into 30 bars
        // and labels its axis with that bucket size (KLBValueFormatter(groupCount, 2, ..)).
        val width = 2
        val bars = 30 * Math.ceil((max + 1) / 60.0).toInt().coerceAtLeast(1)
        val graph = (0 until bars).map { i ->
            val lo = i * width
            val hi = lo + width - 1
            val inBucket = values.filterValues { it.toInt() in lo..hi }
            J.obj("min" to lo, "max" to hi, "User_total" to inBucket.size.toDouble(),
                "percentage" to if (population.isEmpty()) 0f else 100f * inBucket.size / population.size,
                "stat_carry_out" to inBucket.values.sum())
        }
        val ranked = population.sortedByDescending { values[it] ?: 0f }
        return J.reply(1, "Graph", J.obj("iUserId" to target.id, "stat_carry_out" to mine,
            "Percentage_of_other_user" to percentile(target, code, population, from, to),
            "graph" to graph, "UserRank" to ranked.map { connectionJson(it, u) }))
    }

    /** Progress towards an incentive's goal, by the goal types IncentiveListAdapter reads. */
    private fun incentiveProgress(u: User, i: JsonObject): Int = when (i.get("goal_type").asString) {
        "XP_POINTS" -> xpOf(u)
        "COMPLETE_BATCH" -> content.lessons.count { it.get("batch").asInt == i.get("batch_code").asInt && lessonState(u, it.get("code").asString)?.completedAt != null }
        "FEEDBACK_GIVEN" -> feedback.count { it.receiverId == u.id && it.status == "Given" }
        else -> 0
    }

    private fun incentiveJson(i: JsonObject, u: User): JsonObject {
        val id = i.get("iIncentiveId").asInt
        val goal = i.get("goal_value").asInt
        val prog = incentiveProgress(u, i)
        val quantity = i.get("quantity").asInt
        val claimedCount = claims.count { it.second == id }
        val claimed = claims.any { it.first == u.id && it.second == id }
        val left = if (quantity > 0) quantity - claimedCount else 0
        // As IncentiveListAdapter reads them: PENDING = claimed, on its way to the user; READY_TO_CLAIM; anything else in progress.
        val status = when { claimed -> "PENDING"; prog >= goal && (quantity == 0 || left > 0) -> "READY_TO_CLAIM"; else -> "IN_PROGRESS" }
        val o = i.deepCopy()
        o.addProperty("iOrganizationId", u.orgId)
        o.addProperty("isActive", 1)
        o.addProperty("dAddedDate", "")
        o.addProperty("my_progress", minOf(prog, goal))
        o.addProperty("my_progress_percent", if (goal == 0) 100.0 else minOf(100.0, 100.0 * prog / goal))
        o.addProperty("isClaimed", if (claimed) "Y" else "N")
        o.addProperty("status", status)
        o.addProperty("can_user_claim_reward", status == "READY_TO_CLAIM")
        o.addProperty("claimed_quantity", claimedCount)
        o.addProperty("remaining_quantity", left)
        o.addProperty("is_limited_quantity", quantity > 0)
        return o
    }

    private fun claimIncentive(r: Request, u: User): JsonObject {
        val i = content.list("incentives").firstOrNull { it.get("iIncentiveId").asString == r.f("iIncentiveId") } ?: return J.reply(0, "Unknown incentive")
        val o = incentiveJson(i, u)
        return when (o.get("status").asString) {
            "PENDING" -> J.reply(0, "You already claimed this reward")
            "IN_PROGRESS" -> J.reply(0, "You have not reached this goal yet")
            else -> {
                claims.add(u.id to i.get("iIncentiveId").asInt)
                mail(u.email, "Reward claimed", "${u.fullName()} claimed ${i.get("incentiveLabel").asString}.")
                J.reply(1, "Reward claimed")
            }
        }
    }

    private fun registerSubscription(r: Request, u: User): JsonObject {
        if (r.f("user_id").isNotEmpty() && r.f("user_id") != u.id.toString()) return J.reply(0, "user_id does not match the signed-in account")
        if (r.f("appstore_product_id").isEmpty() || r.f("google_purchase_token").isEmpty()) return J.reply(0, "Missing purchase details")
        u.subscription = J.obj("provider" to r.f("provider"), "product" to r.f("appstore_product_id"),
            "token" to r.f("google_purchase_token"), "order" to r.f("google_order_id"),
            "auto_renewing" to r.f("auto_renewing").equals("true", true), "time" to Clock.text(Clock.now()))
        return J.reply(1, "Subscription saved")
    }

    private fun sendFeedback(r: Request, u: User): JsonObject {
        val text = r.f("tFeedback")
        if (text.isEmpty()) return J.reply(0, "Please write your feedback")
        u.feedbackNotes.add(text to r.files.size)
        mail("support", "Help feedback from ${r.f("user_email").ifEmpty { u.email }}",
            text + r.files.joinToString("") { "\n[attachment ${it.fileName}, ${it.size} bytes]" })
        return J.reply(1, "Thank you for your feedback")
    }
    // endregion
}

/** Starts the server on the port given as first argument (default 8080) and blocks. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: 8080
    val server = BackendServer()
    val bound = server.start(port)
    println("Backend stand-in listening on http://127.0.0.1:$bound/app/api/")
    Thread.currentThread().join()
}
