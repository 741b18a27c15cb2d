package com.mitezo.machinist.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The /api calls of the back-end stand-in (stubs/, not app code): one method per path family,
 * each answering from, and storing into, the in-memory state loaded from stubs/backend-data.json,
 * with the field names, nesting and spellings the app reads (e.g. "Sucess" for the machine list).
 */
class BackendApi {

    final BackendServer server;
    final JSONObject data;

    BackendApi(BackendServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    /** The answer to a path below /api (no trailing slash), or null for an unknown path. */
    Object serve(String path, BackendServer.Call c) throws JSONException {
        switch (path) {
            // ---- account ----
            case "/Login": return login(c);
            case "/Profile": return c.method.equals("POST") ? saveProfile(c) : profile(c.p("id"));
            case "/Changepassword": return changePassword(c);
            case "/ForgetPassword": case "/ForgotPass": return forgotPassword(c.p("EmailID"));
            case "/Country": return list("countries");
            case "/GetStatesList": return where("states", "CountryName", c.p("CountryName"));
            case "/State": return list("states");
            case "/MachineMake": return list("makes");
            case "/MachineModel": return where("models", "MakeId", c.p("makeId"));
            case "/MachineModel/GetMakeModelDetails": return userMachines(c.p("UserId"));
            case "/MachineModel/AddMakeModelDetails": return addMachine(c);
            case "/MachineModel/DeleteMakeModelDetails": return deleteMachine(c.p("Id"), c.p("UserId"));
            case "/NotificationDevices": return add("devices", c, "deviceId", "EmailId", "Country", "FcmId", "os");
            case "/AccessLog": return add("accessLog", c, "UserId", "UsedDate", "Version", "DevicePlatform", "DeviceName", "OSVersion", "EmailId");
            case "/ForceUpdate": return list("forceUpdate");
            // ---- home and content ----
            case "/GetBanner": return list("banners");
            case "/AllAds": return ads(c, null);
            case "/GetAdsByScreen": return ads(c, c.p("screen_name"));
            case "/AdClick": return add("adClicks", c, "Ad_Id", "User_Id");
            case "/FeatureDetails": return list("features");
            case "/TermsAndConditions": return list("terms");
            case "/AboutUs": return list("aboutUs");
            case "/Feedback": return add("feedback", c, "UserId", "EmailId", "Feedback");
            case "/AirTurbineTools": return list("airTurbineTools");
            case "/GetManuals": return list("manuals");
            case "/GetFeedAndSpeed": return list("feedAndSpeed");
            case "/MaterialLibrary": return data.getJSONObject("materialLibrary");
            case "/MaterialLibraryTurning": return data.getJSONObject("materialLibraryTurning");
            case "/GetInspection": return list("inspectionPlus");
            case "/IpHass": return orFailed(find("inspectionPlus", "Number", c.p("No")));
            case "/MacroTips": return macro(c.p("variable"));
            case "/SwapRate": return list("swapRates");
            case "/GetAQuote": return add("quotes", c, "UserId", "EmailId", "EqptLoadAmt", "Country", "Q1", "Q2", "Q3", "Q4", "Q5", "Q6", "Q7");
            // ---- questions and service ----
            case "/AskJoe": return c.method.equals("POST") ? ask(c) : questions(c);
            case "/SupportLog": return c.method.equals("POST") ? supportLog(c) : where("supportLogs", "User_Id", c.p("userId"));
            // ---- notifications ----
            case "/NotificationHistoryDetails": return list("notifications");
            case "/NotificationRead": return readNotification(c);
            case "/NotificationReadCount": return unreadCount(c.p("UserDeviceID"));
            // ---- events ----
            case "/HaasEvent/GetHaasEventDetails": return events(c.p("event_country"));
            case "/EventQuestion/GetHaasEventQuestionAndAnswer": return eventQuestions(c);
            case "/EventQuestion/SetHaasEventQuestionAndAnswer":
                return add("eventQuestions", c, "id", "user_id", "event_question", "EmailId").put("event_answer", "").put("message", "Success");
            case "/GetEventHistory": case "/EventHistory": return eventHistory(c);
            // ---- careers ----
            case "/GetCustomerStatus/GetStatus": return customerStatus(c.p("UserID"));
            case "/customer/CreateCustomer": return createCustomer(c);
            case "/PostJobCustomer/PostUser": return postJob(c);
            case "/GetAllJobList": return jobs(c.p("Country"), null, c.p("UserId"));
            case "/GetAllJobList/GetJobs": return jobs(null, c.p("CustomerId"), "");
            case "/DeletePostJob/DeleteJob": return deleteJob(c.p("JobId"), c.p("CustomerId"));
            case "/JobApplicantProfile": return applicantProfile(c.p("UserId"));
            case "/PostJobApplicantProfile": return saveApplicantProfile(c);
            case "/JobApplication": return apply(c);
            case "/JobApplicantProfile/GetApplicantProfile": return applicants(c.p("JobId"), c.p("CustomerId"));
            case "/JobApplicantStatus": return list("applicantStatuses");
            case "/UpdateJobApplicantStatus": return setApplicantStatus(c);
            // ---- contest ----
            case "/Contest": return contest(null, c.p("UserId"));
            case "/ContestUserInfo": return contest(c.p("ContestID"), c.p("UserId"));
            case "/Participant": return c.method.equals("POST") ? enter(c) : gallery(c.p("ContestId"), c.p("UserId"));
            case "/ParticipantDetails": return entryDetails(c.p("ContestId"), c.p("UserId"));
            case "/GetParticipantPhotos": return participantPhotos(c.p("participantId"));
            case "/AddVoting": return vote(c);
            case "/ContestPayment": return payment(c);
            default: return null;
        }
    }

    // ---- shared helpers ----

    JSONArray list(String name) throws JSONException {
        if (!data.has(name)) data.put(name, new JSONArray());
        return data.getJSONArray(name);
    }

    List<JSONObject> all(String name, String key, String value) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = list(name);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (key == null || o.optString(key).equalsIgnoreCase(value)) out.add(o);
        }
        return out;
    }

    JSONArray where(String name, String key, String value) throws JSONException {
        return new JSONArray(all(name, key, value));
    }

    JSONObject find(String name, String key, String value) throws JSONException {
        List<JSONObject> found = all(name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The next free number for the "key" ids of a list. */
    String nextId(String name, String key) throws JSONException {
        int max = 0;
        for (JSONObject o : all(name, null, null)) {
            try {
                max = Math.max(max, Integer.parseInt(o.optString(key)));
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return String.valueOf(max + 1);
    }

    /** Stores the given fields of the call as a new record and answers Success. */
    JSONObject add(String name, BackendServer.Call c, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, c.p(k));
        list(name).put(o);
        return ok();
    }

    /** Copies the fields the call carries onto a record. */
    static void copy(BackendServer.Call c, JSONObject to, String... keys) throws JSONException {
        for (String k : keys) if (c.params.containsKey(k)) to.put(k, c.p(k));
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("message", "Success");
    }

    static JSONObject failed(String message) throws JSONException {
        return new JSONObject().put("message", message);
    }

    static Object orFailed(JSONObject o) throws JSONException {
        return o == null ? failed("Failed") : o;
    }

    static String today(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    /** Stores a Base64 upload below /Uploads/ and returns its path there, or "" for no upload. */
    String store(String base64, String path) {
        if (base64.isEmpty()) return "";
        try {
            server.uploads.put(path, Base64.getMimeDecoder().decode(base64));
        } catch (IllegalArgumentException e) {
            // not Base64: kept as text
            server.uploads.put(path, base64.getBytes(StandardCharsets.UTF_8));
        }
        return path;
    }

    // ---- account ----

    JSONObject user(String id) throws JSONException {
        return id.isEmpty() ? null : find("users", "id", id);
    }

    /**
     * Signs in: LoginType "1" checks the e-mail member's password; "2" (Facebook) and "3" (Google)
     * sign in any member and sign up an unknown e-mail. An e-mail sign-in of a social member gets its type back.
     */
    JSONObject login(BackendServer.Call c) throws JSONException {
        String type = c.p("LoginType").isEmpty() ? "1" : c.p("LoginType");
        JSONObject u = c.p("EmailId").isEmpty() ? null : find("users", "EmailID", c.p("EmailId"));
        if (u == null && !type.equals("1")) {
            u = new JSONObject().put("id", nextId("users", "id")).put("EmailID", c.p("EmailId")).put("Password", "").put("LoginType", type)
                    .put("FirstName", c.p("FirstName")).put("LastName", c.p("LastName"));
            for (String k : new String[]{"alternateEmailId", "ContactNo", "Country", "State", "City", "CompanyName", "Address", "MailingAddress", "pincode"}) u.put(k, "");
            list("users").put(u);
        }
        if (u == null) return failed("Failure").put("LoginType", "");
        if (type.equals("1") && !u.getString("LoginType").equals("1")) return failed("Failure").put("LoginType", u.getString("LoginType"));
        if (type.equals("1") && !u.getString("Password").equals(c.p("Password"))) return failed("Failure").put("LoginType", "1");
        return ok().put("UserId", u.getString("id")).put("EmailID", u.getString("EmailID")).put("FirstName", u.getString("FirstName"))
                .put("LastName", u.getString("LastName")).put("CompanyName", u.getString("CompanyName")).put("Country", u.getString("Country"))
                .put("State", u.getString("State")).put("LoginType", type);
    }

    Object profile(String id) throws JSONException {
        JSONObject u = user(id);
        if (u == null) return failed("Failed");
        JSONObject out = new JSONObject(u.toString());
        out.remove("Password");
        return out;
    }

    JSONObject saveProfile(BackendServer.Call c) throws JSONException {
        JSONObject u = user(c.p("id"));
        if (u == null) return failed("Failed");
        copy(c, u, "FirstName", "LastName", "alternateEmailId", "ContactNo", "Address", "MailingAddress", "Country", "State", "City", "pincode", "CompanyName");
        return ok();
    }

    JSONArray changePassword(BackendServer.Call c) throws JSONException {
        JSONObject u = user(c.p("id"));
        if (u == null) u = find("users", "EmailID", c.p("EmailId"));
        JSONObject out;
        if (u == null || !u.getString("Password").equals(c.p("Password"))) {
            out = failed("Failed").put("DisplayMsg", "Your current password is incorrect");
        } else {
            u.put("Password", c.p("NewPassword"));
            out = ok().put("DisplayMsg", "Password changed successfully");
        }
        return new JSONArray().put(out);
    }

    JSONObject forgotPassword(String email) throws JSONException {
        JSONObject u = email.isEmpty() ? null : find("users", "EmailID", email);
        if (u == null) return failed("Failed").put("LoginType", "0");
        String type = u.optString("LoginType", "1");
        return (type.equals("1") ? ok() : failed("Failed")).put("LoginType", type);
    }

    JSONObject userMachines(String userId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject m : all("machines", "UserId", userId)) {
            JSONObject make = find("makes", "Id", m.getString("Make_id"));
            JSONObject model = find("models", "Id", m.getString("Model_id"));
            String makeName = make == null ? "" : make.getString("Make_Name");
            String modelName = model == null ? "" : model.getString("Model_Name");
            out.put(new JSONObject().put("Id", m.getString("Id")).put("Make_id", m.getString("Make_id"))
                    .put("Model_id", m.getString("Model_id")).put("Make_Name", makeName).put("Model_Name", modelName)
                    .put("MakeModel", makeName + "-" + modelName).put("Serial_no", m.getString("Serial_no")));
        }
        return new JSONObject().put("message", out.length() > 0 ? "Sucess" : "Failed").put("UserMachinesList", out);
    }

    JSONObject addMachine(BackendServer.Call c) throws JSONException {
        if (user(c.p("UserId")) == null || find("models", "Id", c.p("Model_id")) == null || c.p("Serial_no").isEmpty()) return failed("Failed");
        JSONObject m = new JSONObject().put("Id", nextId("machines", "Id"));
        copy(c, m, "UserId", "Make_id", "Model_id", "Serial_no");
        list("machines").put(m);
        return ok();
    }

    JSONObject deleteMachine(String id, String userId) throws JSONException {
        JSONArray machines = list("machines");
        for (int i = 0; i < machines.length(); i++) {
            JSONObject m = machines.getJSONObject(i);
            if (m.getString("Id").equals(id) && m.getString("UserId").equals(userId)) {
                machines.remove(i);
                return ok();
            }
        }
        return failed("Failed");
    }

    // ---- home and content ----

    /** Ads of the user's country (or for all countries) on the user's date, of one screen and type or all. */
    JSONArray ads(BackendServer.Call c, String screen) throws JSONException {
        JSONArray out = new JSONArray();
        String date = c.p("user_date");
        for (JSONObject ad : all("ads", null, null)) {
            boolean country = ad.getString("CountryName").isEmpty() || ad.getString("CountryName").equalsIgnoreCase(c.p("CountryName"));
            boolean when = date.isEmpty() || (ad.getString("from_date").compareTo(date) <= 0 && ad.getString("to_date").compareTo(date) >= 0);
            boolean which = screen == null || (ad.getString("screen_name").equals(screen) && ad.getString("adstype").equals(c.p("adstype")));
            if (country && when && which) out.put(ad);
        }
        return out;
    }

    JSONObject macro(String variable) throws JSONException {
        JSONObject m = find("macroVariables", "variable", variable);
        return new JSONObject().put("Usage", m == null ? "No usage found for #" + variable : m.getString("Usage"));
    }

    // ---- questions and service ----

    JSONObject ask(BackendServer.Call c) throws JSONException {
        JSONObject q = new JSONObject().put("id", nextId("questions", "id"));
        copy(c, q, "AskerUserID", "MachineSerialNumber", "MachineMakeModel", "Question", "CompanyName", "user", "EmailId", "Country");
        q.put("Answer", "").put("CreatedDate", today("MM/dd/yyyy"));
        list("questions").put(q);
        return ok();
    }

    /** The asker's questions to one expert (the finance expert answers to "Matt" and "Dana"), filtered by text. */
    JSONArray questions(BackendServer.Call c) throws JSONException {
        String expert = c.p("user").equals("Dana") ? "Matt" : c.p("user");
        String text = c.p("question").toLowerCase(Locale.US);
        JSONArray out = new JSONArray();
        for (JSONObject q : all("questions", "user", expert)) {
            boolean mine = c.p("id").isEmpty() ? q.getString("EmailId").equalsIgnoreCase(c.p("EmailId")) : q.getString("AskerUserID").equals(c.p("id"));
            if (mine && q.getString("Question").toLowerCase(Locale.US).contains(text)) {
                out.put(new JSONObject().put("id", q.getString("id")).put("Question", q.getString("Question"))
                        .put("Answer", q.getString("Answer")).put("CreatedDate", q.getString("CreatedDate")));
            }
        }
        if (out.length() == 0) out.put(new JSONObject().put("id", "").put("Question", "").put("Answer", "").put("CreatedDate", ""));
        return out;
    }

    JSONObject supportLog(BackendServer.Call c) throws JSONException {
        String id = nextId("supportLogs", "Id");
        JSONObject log = new JSONObject().put("Id", id).put("USID", "SR" + (1000 + Integer.parseInt(id)))
                .put("Ticket_Date", today("MM/dd/yyyy")).put("Status", "1");
        copy(c, log, "User_Id", "City", "StateId", "StateName", "CompanyName", "Make_Id", "MakeName", "Model_Id", "ModelName",
                "Serial_Number", "Request_Type", "RequestedTypeName", "Alarm_Number", "Support_Description", "EmailId");
        log.put("Photo", store(c.p("Photo"), "Support/" + id + "_1.jpg")).put("Photo1", store(c.p("Photo1"), "Support/" + id + "_2.jpg"));
        list("supportLogs").put(log);
        return ok();
    }

    // ---- notifications ----

    JSONObject readNotification(BackendServer.Call c) throws JSONException {
        String key = c.p("UserDeviceID") + "/" + c.p("NotificationId");
        JSONArray read = list("notificationReads");
        for (int i = 0; i < read.length(); i++) if (read.getString(i).equals(key)) return ok();
        read.put(key);
        return ok();
    }

    JSONObject unreadCount(String device) throws JSONException {
        int unread = 0;
        JSONArray read = list("notificationReads");
        for (JSONObject n : all("notifications", null, null)) {
            boolean seen = false;
            for (int i = 0; i < read.length(); i++) seen |= read.getString(i).equals(device + "/" + n.getString("NotificationId"));
            if (!seen) unread++;
        }
        return new JSONObject().put("unread_count", String.valueOf(unread));
    }

    // ---- events ----

    JSONArray events(String country) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject e : all("events", "event_country", country)) out.put(new JSONObject(e.toString()).put("message", "Success"));
        if (out.length() == 0) out.put(failed("Failed"));
        return out;
    }

    JSONArray eventQuestions(BackendServer.Call c) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject q : all("eventQuestions", "id", c.p("event_id"))) {
            if (q.getString("user_id").equals(c.p("user_id"))) out.put(q);
        }
        if (out.length() == 0) out.put(failed("Failed"));
        return out;
    }

    /** GetEventHistory reads the user's Interested/Going/Share for an event; EventHistory stores them. */
    JSONObject eventHistory(BackendServer.Call c) throws JSONException {
        JSONObject h = null;
        for (JSONObject o : all("eventHistory", "EventId", c.p("EventId"))) if (o.getString("UserId").equals(c.p("UserId"))) h = o;
        if (h == null) {
            h = new JSONObject().put("EventId", c.p("EventId")).put("UserId", c.p("UserId")).put("Interested", "0").put("Going", "0").put("Share", "0");
            list("eventHistory").put(h);
        }
        if (c.path.endsWith("/EventHistory")) {
            h.put("Interested", c.p("interested")).put("Going", c.p("Going")).put("Share", c.p("Share")).put("EmailId", c.p("EmailId"));
        }
        return ok().put("Interested", h.getString("Interested")).put("Going", h.getString("Going")).put("Share", h.getString("Share"));
    }

    // ---- careers ----

    JSONObject customerStatus(String userId) throws JSONException {
        JSONObject cu = userId.isEmpty() ? null : find("customers", "UserId", userId);
        if (cu == null) {
            cu = new JSONObject().put("Status", "").put("CustomerId", "");
            for (String k : new String[]{"CustomerName", "CustomerFirstName", "CustomerLastName", "CustomerEmail", "CustomerPhoneNumber", "CustomerWebsite"}) cu.put(k, "");
        }
        return cu;
    }

    /** Registers the user as an employer; with no staff here to verify it, it is approved ("1") at once. */
    JSONObject createCustomer(BackendServer.Call c) throws JSONException {
        JSONObject cu = find("customers", "UserId", c.p("UserId"));
        if (cu == null) {
            cu = new JSONObject().put("CustomerId", nextId("customers", "CustomerId")).put("UserId", c.p("UserId")).put("Status", "1");
            list("customers").put(cu);
        }
        copy(c, cu, "CustomerName", "CustomerWebsite", "CustomerEmail", "CustomerFirstName", "CustomerLastName", "CustomerPhoneNumber");
        return ok();
    }

    /** A date as the app sends it ("MMM d, yyyy") in the form the lists give back (Date.parse-able). */
    static String listDate(String date) {
        try {
            return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new SimpleDateFormat("MMM d, yyyy", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    JSONObject postJob(BackendServer.Call c) throws JSONException {
        JSONObject cu = find("customers", "CustomerId", c.p("CustomerId"));
        JSONObject job = new JSONObject().put("JobId", nextId("jobs", "JobId")).put("CustomerName", cu == null ? "" : cu.getString("CustomerName"));
        copy(c, job, "CustomerId", "JobTitle", "Category", "ExperiencesMin", "ExperiencesMax", "NumberOfPosition", "JobDescription",
                "JobCountryName", "JobStateName", "JobCity", "JobZipcode");
        job.put("JobPostStartDate", listDate(c.p("JobPostStartDate"))).put("JobPostEndDate", listDate(c.p("JobPostEndDate")));
        list("jobs").put(job);
        return ok();
    }

    JSONObject application(String userId, String jobId) throws JSONException {
        for (JSONObject a : all("applications", "JobId", jobId)) if (a.getString("UserId").equals(userId)) return a;
        return null;
    }

    /** Open jobs of a country (seeker's view, with the seeker's application state) or of one employer. */
    JSONArray jobs(String country, String customerId, String userId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject j : all("jobs", null, null)) {
            if (country != null && !country.isEmpty() && !j.getString("JobCountryName").equalsIgnoreCase(country)) continue;
            if (customerId != null && !j.getString("CustomerId").equals(customerId)) continue;
            JSONObject a = userId.isEmpty() ? null : application(userId, j.getString("JobId"));
            JSONObject o = new JSONObject(j.toString()).put("message", "Success")
                    .put("JobStatus", a == null ? "" : "Applied")
                    .put("JobApplicantStatus", a == null ? "" : a.getString("ApplicantStatus"))
                    .put("ScheduledDate", a == null ? "" : a.getString("ScheduledDate"));
            out.put(o);
        }
        if (out.length() == 0) out.put(failed("No Record Found"));
        return out;
    }

    JSONObject deleteJob(String jobId, String customerId) throws JSONException {
        JSONArray jobs = list("jobs");
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject j = jobs.getJSONObject(i);
            if (j.getString("JobId").equals(jobId) && j.getString("CustomerId").equals(customerId)) {
                jobs.remove(i);
                return ok();
            }
        }
        return failed("Failed");
    }

    static final String[] APPLICANT_FIELDS = {"FirstName", "LastName", "EmailAddress", "PhoneNumber", "CountryName", "StateName", "CityName", "ZipCode", "CV"};

    JSONObject applicantProfile(String userId) throws JSONException {
        JSONObject p = userId.isEmpty() ? null : find("applicants", "UserId", userId);
        if (p != null) return p;
        p = new JSONObject().put("JobApplicantId", "").put("UserId", userId);
        for (String k : APPLICANT_FIELDS) p.put(k, "");
        return p;
    }

    /** Creates or updates the seeker's profile; a CV sent as Base64 is stored as Uploads/CV/&lt;file&gt;. */
    JSONObject saveApplicantProfile(BackendServer.Call c) throws JSONException {
        JSONObject p = find("applicants", "UserId", c.p("UserId"));
        if (p == null) {
            p = new JSONObject().put("JobApplicantId", nextId("applicants", "JobApplicantId")).put("UserId", c.p("UserId")).put("CV", "");
            list("applicants").put(p);
        }
        copy(c, p, "FirstName", "LastName", "EmailAddress", "PhoneNumber", "CountryName", "StateName", "CityName", "ZipCode");
        String cv = c.p("CV");
        if (!cv.isEmpty() && !cv.equals(p.getString("CV"))) {
            String ext = c.p("cvFormat").isEmpty() ? "pdf" : c.p("cvFormat").replace(".", "");
            String name = "CV_" + p.getString("JobApplicantId") + "_" + System.currentTimeMillis() % 100000 + "." + ext;
            store(cv, "CV/" + name);
            p.put("CV", name);
        }
        return ok().put("JobApplicantId", p.getString("JobApplicantId"));
    }

    JSONObject apply(BackendServer.Call c) throws JSONException {
        if (application(c.p("UserId"), c.p("JobId")) != null) return failed("Already Applied");
        list("applications").put(new JSONObject().put("UserId", c.p("UserId")).put("JobId", c.p("JobId")).put("CustomerId", c.p("CustomerId"))
                .put("CreatedDate", today("MM/dd/yyyy hh:mm:ss a")).put("ApplicantStatus", "Applied").put("ScheduledDate", ""));
        return ok();
    }

    JSONArray applicants(String jobId, String customerId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : all("applications", "JobId", jobId)) {
            if (!a.getString("CustomerId").equals(customerId)) continue;
            JSONObject o = new JSONObject(applicantProfile(a.getString("UserId")).toString()).put("message", "Success")
                    .put("CreatedDate", a.getString("CreatedDate")).put("ApplicantStatus", a.getString("ApplicantStatus"));
            out.put(o);
        }
        if (out.length() == 0) out.put(failed("No Record Found"));
        return out;
    }

    JSONObject setApplicantStatus(BackendServer.Call c) throws JSONException {
        JSONObject a = application(c.p("UserId"), c.p("JobId"));
        if (a == null) return failed("Failed");
        String when = c.p("ScheduledDate");
        a.put("ApplicantStatus", c.p("JobApplicantStatus")).put("ScheduledDate", when.isEmpty() ? "" : listDate(when.replace('+', ' ')).replaceFirst(" 12:00:00 AM$", " 10:00:00 AM"));
        return ok();
    }

    // ---- contest ----

    JSONObject participant(String contestId, String userId) throws JSONException {
        for (JSONObject p : all("participants", "ContestId", contestId)) if (p.getString("UserId").equals(userId) && !userId.isEmpty()) return p;
        return null;
    }

    int votesBy(String contestId, String userId) throws JSONException {
        int n = 0;
        for (JSONObject v : all("votes", "ContestId", contestId)) if (v.getString("UserId").equals(userId)) n++;
        return n;
    }

    /**
     * The active contest (or the one asked for) with the user's state: IsParticipate "1" once the user
     * has an entry, IsRegister "1" once the entry is paid, IsVoting = the user's votes.
     */
    JSONObject contest(String contestId, String userId) throws JSONException {
        JSONObject k = null;
        for (JSONObject o : all("contests", null, null)) {
            if (contestId == null ? o.getString("Active").equals("1") : o.getString("Id").equals(contestId)) k = o;
        }
        if (k == null) return new JSONObject().put("Id", "").put("message", "No Contest");
        JSONObject out = new JSONObject(k.toString());
        JSONObject p = participant(k.getString("Id"), userId);
        out.put("IsParticipate", p == null ? "0" : "1").put("IsRegister", p == null ? "0" : p.getString("PaymentStatus"))
                .put("IsVoting", String.valueOf(votesBy(k.getString("Id"), userId)))
                .put("ParticipantId", p == null ? "" : p.getString("Id"))
                .put("ParticipateApproval", p == null ? "0" : p.getString("Approval"))
                .put("PaymentStatus", p == null ? "0" : p.getString("PaymentStatus"))
                .put("isPhotoUploaded", p == null || p.getJSONArray("photos").length() == 0 ? "0" : "1");
        return out;
    }

    /**
     * Stores an entry (Action "Insert") or adds photos to an entry (Action "Update"); Photo, Photo1, Photo2 are
     * Base64 images kept below Uploads/Contest/, three at most. With no staff here to review them, entries are approved at once.
     */
    JSONObject enter(BackendServer.Call c) throws JSONException {
        JSONObject p = participant(c.p("ContestId"), c.p("UserId"));
        if (p != null && c.p("Action").equals("Insert")) return failed("Participant Already Exists");
        if (c.p("Action").equals("Update")) {
            p = c.p("ParticipantId").isEmpty() ? p : find("participants", "Id", c.p("ParticipantId"));
            if (p == null) return failed("No entry found for this contest");
        }
        if (p == null) {
            p = new JSONObject().put("Id", nextId("participants", "Id")).put("ContestId", c.p("ContestId")).put("UserId", c.p("UserId"))
                    .put("Approval", "1").put("PaymentStatus", "0").put("photos", new JSONArray());
            for (JSONObject pay : all("payments", "ContestId", c.p("ContestId"))) {
                if (pay.getString("UserId").equals(c.p("UserId")) && pay.getString("IsPayment").equals("1")) p.put("PaymentStatus", "1");
            }
            for (String k : new String[]{"MachineName", "SubmissionName", "ModelNumber", "OperatingParameters", "Remarks", "CompanyName", "SchoolMailingAddress"}) p.put(k, "");
            list("participants").put(p);
        }
        copy(c, p, "MachineName", "SubmissionName", "ModelNumber", "OperatingParameters", "Remarks", "CompanyName", "SchoolMailingAddress");
        if (c.params.containsKey("StudentsInClass")) p.put("MachineName", c.p("StudentsInClass"));
        if (c.params.containsKey("HTECSchool")) p.put("SubmissionName", c.p("HTECSchool"));
        JSONArray photos = p.getJSONArray("photos");
        for (String k : new String[]{"Photo", "Photo1", "Photo2"}) {
            if (photos.length() == 3) break;
            String path = store(c.p(k), "Contest/" + p.getString("Id") + "_" + (photos.length() + 1) + ".jpg");
            if (!path.isEmpty()) {
                photos.put(new JSONObject().put("Title1", p.getString("SubmissionName")).put("photos1", path).put("Status", "Approve"));
            }
        }
        return ok().put("ParticipantId", p.getString("Id"));
    }

    /** Approved entries with their votes; IsVote = this user's votes in the contest. */
    JSONArray gallery(String contestId, String userId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject k = find("contests", "Id", contestId);
        for (JSONObject p : all("participants", "ContestId", contestId)) {
            if (!p.getString("Approval").equals("1") || p.getJSONArray("photos").length() == 0) continue;
            int count = 0;
            for (JSONObject v : all("votes", "ParticipantId", p.getString("Id"))) count++;
            out.put(new JSONObject().put("message", "Success").put("Id", p.getString("Id")).put("MachineName", p.getString("MachineName"))
                    .put("HTECSchool", p.getString("SubmissionName")).put("ModelNumber", p.getString("ModelNumber"))
                    .put("OperatingParameters", p.getString("OperatingParameters")).put("Remarks", p.getString("Remarks"))
                    .put("CompanyName", p.getString("CompanyName")).put("IsVote", String.valueOf(votesBy(contestId, userId)))
                    .put("votingcount", String.valueOf(count))
                    .put("VotingStartDate", k == null ? "" : k.getString("VotingStartDate")).put("VotingEndDate", k == null ? "" : k.getString("VotingEndDate"))
                    .put("photos", p.getJSONArray("photos")));
        }
        if (out.length() == 0) out.put(failed("Faild"));
        return out;
    }

    Object entryDetails(String contestId, String userId) throws JSONException {
        JSONObject p = participant(contestId, userId);
        if (p == null) return failed("Failed");
        return new JSONObject().put("Id", p.getString("Id")).put("StudentsInClass", p.getString("MachineName"))
                .put("HTECSchool", p.getString("SubmissionName")).put("SchoolMailingAddress", p.getString("SchoolMailingAddress"))
                .put("photos", p.getJSONArray("photos"));
    }

    JSONArray participantPhotos(String participantId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject p = find("participants", "Id", participantId);
        JSONArray photos = p == null ? new JSONArray() : p.getJSONArray("photos");
        for (int i = 0; i < photos.length(); i++) {
            out.put(new JSONObject().put("message", "Success").put("Title", photos.getJSONObject(i).getString("Title1"))
                    .put("Description", p.getString("MachineName")).put("PhotoPath", photos.getJSONObject(i).getString("photos1")));
        }
        return out;
    }

    /** One vote per user and contest. */
    JSONObject vote(BackendServer.Call c) throws JSONException {
        if (votesBy(c.p("ContestId"), c.p("UserId")) > 0) return failed("Already Voted");
        if (find("participants", "Id", c.p("ParticipantId")) == null) return failed("Failed");
        return add("votes", c, "ParticipantId", "UserId", "ContestId", "CurrentVotingZip", "CurrentVotingCity", "CurrentVotingState", "EmailId");
    }

    /** Records a payment; a paid one ("IsPayment" 1) marks the user's entry as registered. */
    JSONObject payment(BackendServer.Call c) throws JSONException {
        add("payments", c, "IsPayment", "PaymentRef", "PaymentDate", "PaymentAmount", "UserId", "ContestId", "AuthorizationCode",
                "InvoiceNumber", "CustomerId", "PaymentStatus");
        JSONObject p = participant(c.p("ContestId"), c.p("UserId"));
        if (p != null && c.p("IsPayment").equals("1")) p.put("PaymentStatus", "1");
        return ok();
    }
}
