/*
 * Holds the details of one sport course as Gson reads them from JSON. Each field is filled from
 * the key named in its @SerializedName, and the nested objects become a SafetyNoticeDO and a list
 * of VideoUsersDO, each wrapping one VideoDetailsDO. Nothing here parses, checks or computes, and
 * no field has an initial value, so any key absent from the JSON leaves its field null. Every
 * class in the graph implements Serializable, and Gson fills List fields with an ArrayList, so a
 * parsed instance can be written whole with Java serialization.
 */
package com.sydetia.project_android.health.app.sport.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * desc: 运动课程详情
 */
public class SportDetailDO implements Serializable {

//                "isRead": 是否读过
//                "readTime": 第一次阅读时间
//                "isCheck": 是否已经填写健康档案
//                "ending": 课程结束总结
//                "programType": 运动课程类型
//                "videoUsers": 今天的课程信息

    @SerializedName("planType")
    private String planType;
    /**
     * Gson reads a JSON number into a String field as its literal text, so an id of 42 arrives as
     * "42". The same holds for every count-like String field below.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("programName")
    private String programName;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("notice")
    private String notice;
    /**
     * A nested JSON object mapped to SafetyNoticeDO. It is null when the key is missing or holds
     * JSON null, so check it before reading its title or content.
     */
    @SerializedName("safetyNotice")
    private SafetyNoticeDO safetyNotice;
    /**
     * Heart rates, motion counts, total time and ratio are all text, not numbers. Code that does
     * arithmetic on them must parse them and handle null or non-numeric text itself; for example,
     * Integer.parseInt(null) throws NumberFormatException.
     */
    @SerializedName("startHeartRate")
    private String startHeartRate;
    @SerializedName("endHeartRate")
    private String endHeartRate;
    @SerializedName("startMotionNumber")
    private String startMotionNumber;
    @SerializedName("endMotionNumber")
    private String endMotionNumber;
    @SerializedName("totalTime")
    private String totalTime;
    @SerializedName("completeRatio")
    private String completeRatio;
    @SerializedName("weekNumber")
    private String weekNumber;
    @SerializedName("okNumber")
    private String okNumber;
    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("exerciseAdvice")
    private String exerciseAdvice;
    /**
     * Gson matches the key spelled exactly as written in the annotation, and the getter and setter
     * keep the same spelling. Changing the annotation value alone stops this field from being
     * filled.
     */
    @SerializedName("exercisAssessment")
    private String exercisAssessment;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * A Long wrapper, so a missing key gives null, and unboxing that into a long throws
     * NullPointerException. It is stored apart from the text createTime, and nothing in this class
     * keeps the two in step.
     */
    @SerializedName("createTimestamp")
    private Long createTimestamp;
    @SerializedName("updateTimestamp")
    private Long updateTimestamp;
    @SerializedName("assessmentReport")
    private String assessmentReport;
    @SerializedName("solution")
    private String solution;
    /**
     * The only Integer field of the outer class, and it follows the same null rule as the
     * timestamps when unboxed.
     */
    @SerializedName("solutionType")
    private Integer solutionType;
    /**
     * isRead and isCheck are held as text, not boolean, so callers compare strings. Gson's String
     * reader turns a JSON true into the text "true".
     */
    @SerializedName("isRead")
    private String isRead;
    @SerializedName("readTime")
    private String readTime;
    @SerializedName("ending")
    private String ending;
    @SerializedName("isCheck")
    private String isCheck;
    @SerializedName("programType")
    private String programType;
    /**
     * This uses the same JSON key as the group lists in SportPlanDO, but here it is bound to this
     * file's smaller VideoUsersDO, which has only id, videoDetailsId and videoDetails. Gson skips
     * the other keys of each element.
     */
    @SerializedName("videoUsers")
    private List<VideoUsersDO> videoUsers;

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getStartHeartRate() {
        return startHeartRate;
    }

    public void setStartHeartRate(String startHeartRate) {
        this.startHeartRate = startHeartRate;
    }

    public String getEndHeartRate() {
        return endHeartRate;
    }

    public void setEndHeartRate(String endHeartRate) {
        this.endHeartRate = endHeartRate;
    }

    public String getStartMotionNumber() {
        return startMotionNumber;
    }

    public void setStartMotionNumber(String startMotionNumber) {
        this.startMotionNumber = startMotionNumber;
    }

    public String getEndMotionNumber() {
        return endMotionNumber;
    }

    public void setEndMotionNumber(String endMotionNumber) {
        this.endMotionNumber = endMotionNumber;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getCompleteRatio() {
        return completeRatio;
    }

    public void setCompleteRatio(String completeRatio) {
        this.completeRatio = completeRatio;
    }

    public String getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(String weekNumber) {
        this.weekNumber = weekNumber;
    }

    public String getOkNumber() {
        return okNumber;
    }

    public void setOkNumber(String okNumber) {
        this.okNumber = okNumber;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getExerciseAdvice() {
        return exerciseAdvice;
    }

    public void setExerciseAdvice(String exerciseAdvice) {
        this.exerciseAdvice = exerciseAdvice;
    }

    public String getExercisAssessment() {
        return exercisAssessment;
    }

    public void setExercisAssessment(String exercisAssessment) {
        this.exercisAssessment = exercisAssessment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(Long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public Long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(Long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public String getAssessmentReport() {
        return assessmentReport;
    }

    public void setAssessmentReport(String assessmentReport) {
        this.assessmentReport = assessmentReport;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public Integer getSolutionType() {
        return solutionType;
    }

    public void setSolutionType(Integer solutionType) {
        this.solutionType = solutionType;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getEnding() {
        return ending;
    }

    public void setEnding(String ending) {
        this.ending = ending;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public SafetyNoticeDO getSafetyNotice() {
        return safetyNotice;
    }

    public void setSafetyNotice(SafetyNoticeDO safetyNotice) {
        this.safetyNotice = safetyNotice;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object. It is null if the JSON had no videoUsers key.
     */
    public List<VideoUsersDO> getVideoUsers() {
        return videoUsers;
    }

    public void setVideoUsers(List<VideoUsersDO> videoUsers) {
        this.videoUsers = videoUsers;
    }

    /**
     * Static nesting means the class has no hidden reference to a SportDetailDO, so Gson and Java
     * serialization can create it on its own. videoDetailsId and videoDetails.id come from
     * separate keys, and nothing here checks that they match.
     */
    public static class VideoUsersDO implements Serializable {

        @SerializedName("id")
        private String id;
        @SerializedName("videoDetailsId")
        private String videoDetailsId;
        @SerializedName("videoDetails")
        private VideoDetailsDO videoDetails;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVideoDetailsId() {
            return videoDetailsId;
        }

        public void setVideoDetailsId(String videoDetailsId) {
            this.videoDetailsId = videoDetailsId;
        }

        public VideoDetailsDO getVideoDetails() {
            return videoDetails;
        }

        public void setVideoDetails(VideoDetailsDO videoDetails) {
            this.videoDetails = videoDetails;
        }

        /**
         * The leaf of the graph: titles, description, and video and image URL text, with no
         * further nested objects.
         */
        public static class VideoDetailsDO implements Serializable {

            @SerializedName("id")
            private String id;
            @SerializedName("titleCode")
            private String titleCode;
            @SerializedName("titleName")
            private String titleName;
            @SerializedName("describe")
            private String describe;
            @SerializedName("videoUrl")
            private String videoUrl;
            @SerializedName("imgUrl")
            private String imgUrl;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitleCode() {
                return titleCode;
            }

            public void setTitleCode(String titleCode) {
                this.titleCode = titleCode;
            }

            public String getTitleName() {
                return titleName;
            }

            public void setTitleName(String titleName) {
                this.titleName = titleName;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }


    }


    /**
     * One notice made of id, title and content text. Each of these may be null when the JSON omits
     * it.
     */
    public static class SafetyNoticeDO implements Serializable {

        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("id")
        private String id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }



}
