/*
 * Models a sport course plan as Gson builds it from JSON, nested four levels deep. The plan holds
 * stages (VideoStagesResultViewModelsDO), each stage holds groups (VideoGroupsDO), each group
 * holds VideoUsersDO entries, and each entry points to one VideoDetailsDO. The classes only store
 * and return values; ordering fields such as sorts are carried but not applied, so each list keeps
 * the order of its JSON array. Fields typed Object receive whatever Gson builds for the JSON
 * value. Every class is Serializable, so the tree can be written whole with Java serialization.
 */
package com.sydetia.project_android.health.app.sport.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * desc: 运动课程
 */
public class SportPlanDO implements Serializable {

    /**
     * id, programName, orderId, userId, notice and the heart-rate, motion, time and ratio fields
     * use the same JSON keys as in SportDetailDO, and are also text here. The two classes are
     * separate types, and no conversion between them exists in these classes.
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
     * Numeric-looking values are Strings: Gson stores a JSON number such as 72 as the text "72".
     * Callers must parse and null-check start and end readings before comparing or subtracting
     * them.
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
    /**
     * Any text is stored as given; this class applies no range check.
     */
    @SerializedName("completeRatio")
    private String completeRatio;
    /**
     * Declared Object, while SportDetailDO types the same key as String, so here Gson keeps the
     * JSON type: a number arrives as a Double (3 becomes 3.0), a string as a String, and null
     * stays null. Check with instanceof before casting, because casting a Double to String throws
     * ClassCastException.
     */
    @SerializedName("weekNumber")
    private Object weekNumber;
    /**
     * Plain text with no values defined in these classes. Stages, groups, entries and details each
     * carry their own separate flag.
     */
    @SerializedName("flag")
    private String flag;
    /**
     * Stages in the order of the JSON array. This is null when the key is absent and an empty list
     * when the array is empty, so callers need both checks before iterating.
     */
    @SerializedName("videoStagesResultViewModels")
    private List<VideoStagesResultViewModelsDO> videoStagesResultViewModels;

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

    public Object getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(Object weekNumber) {
        this.weekNumber = weekNumber;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Returns the stored list itself, so editing it edits this plan.
     */
    public List<VideoStagesResultViewModelsDO> getVideoStagesResultViewModels() {
        return videoStagesResultViewModels;
    }

    public void setVideoStagesResultViewModels(List<VideoStagesResultViewModelsDO> videoStagesResultViewModels) {
        this.videoStagesResultViewModels = videoStagesResultViewModels;
    }

    /**
     * One stage of the plan. programId holds a plan id as text, but nothing links it to the
     * enclosing SportPlanDO object; the two agree only as far as the JSON that filled them does.
     */
    public static class VideoStagesResultViewModelsDO implements Serializable {

        @SerializedName("id")
        private String id;
        @SerializedName("stageName")
        private String stageName;
        /**
         * Stage-level restTime is a String, while VideoUsersDO.restTime below is an Integer. The
         * same key name therefore yields different Java types at the two levels, and code reading
         * both must convert one of them.
         */
        @SerializedName("restTime")
        private String restTime;
        @SerializedName("programId")
        private String programId;
        @SerializedName("flag")
        private String flag;
        /**
         * Typed Object, so a nested JSON object arrives as a Gson map of keys to values rather
         * than a typed class, and a JSON array arrives as a list. Read it by casting to Map or
         * List after an instanceof check.
         */
        @SerializedName("videoProgram")
        private Object videoProgram;
        @SerializedName("createTime")
        private String createTime;
        /**
         * createUser, updateTime and updateUser are Object at this level and hold whatever Gson
         * built for the JSON value, while createTime is text. updateTime here can't be compared
         * with createTime without a type check.
         */
        @SerializedName("createUser")
        private Object createUser;
        @SerializedName("updateTime")
        private Object updateTime;
        @SerializedName("updateUser")
        private Object updateUser;
        /**
         * The groups of this stage, in JSON order. Each VideoGroupsDO repeats stageId and
         * programId as its own text.
         */
        @SerializedName("videoGroups")
        private List<VideoGroupsDO> videoGroups;

        public String getStageName() {
            return stageName;
        }

        public void setStageName(String stageName) {
            this.stageName = stageName;
        }

        public String getRestTime() {
            return restTime;
        }

        public void setRestTime(String restTime) {
            this.restTime = restTime;
        }

        public String getProgramId() {
            return programId;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public Object getVideoProgram() {
            return videoProgram;
        }

        public void setVideoProgram(Object videoProgram) {
            this.videoProgram = videoProgram;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getCreateUser() {
            return createUser;
        }

        public void setCreateUser(Object createUser) {
            this.createUser = createUser;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<VideoGroupsDO> getVideoGroups() {
            return videoGroups;
        }

        public void setVideoGroups(List<VideoGroupsDO> videoGroups) {
            this.videoGroups = videoGroups;
        }

        /**
         * One group inside a stage, nested as a static class so it can be created without a stage
         * object. Its stageId and programId are independent copies of ids and are not checked
         * against the enclosing stage.
         */
        public static class VideoGroupsDO implements Serializable {

            @SerializedName("id")
            private String id;
            @SerializedName("stageId")
            private String stageId;
            @SerializedName("programId")
            private String programId;
            /**
             * Text; no numeric conversion or range is applied here.
             */
            @SerializedName("frequency")
            private String frequency;
            @SerializedName("flag")
            private String flag;
            @SerializedName("createTime")
            private String createTime;
            @SerializedName("createUser")
            private Object createUser;
            @SerializedName("updateTime")
            private Object updateTime;
            @SerializedName("updateUser")
            private Object updateUser;
            /**
             * Text, like the other counters. It has no ordering role inside this class and is only
             * read and written through its getter and setter.
             */
            @SerializedName("whichNumber")
            private String whichNumber;
            /**
             * This VideoUsersDO is a different type from SportDetailDO.VideoUsersDO despite the
             * same name and JSON key. It has more fields, and neither type can be assigned to the
             * other.
             */
            @SerializedName("videoUsers")
            private List<VideoUsersDO> videoUsers;

            public String getWhichNumber() {
                return whichNumber;
            }

            public void setWhichNumber(String whichNumber) {
                this.whichNumber = whichNumber;
            }

            public String getStageId() {
                return stageId;
            }

            public void setStageId(String stageId) {
                this.stageId = stageId;
            }

            public String getProgramId() {
                return programId;
            }

            public void setProgramId(String programId) {
                this.programId = programId;
            }

            public String getFrequency() {
                return frequency;
            }

            public void setFrequency(String frequency) {
                this.frequency = frequency;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public Object getCreateUser() {
                return createUser;
            }

            public void setCreateUser(Object createUser) {
                this.createUser = createUser;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public Object getUpdateUser() {
                return updateUser;
            }

            public void setUpdateUser(Object updateUser) {
                this.updateUser = updateUser;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public List<VideoUsersDO> getVideoUsers() {
                return videoUsers;
            }

            public void setVideoUsers(List<VideoUsersDO> videoUsers) {
                this.videoUsers = videoUsers;
            }

            /**
             * One exercise entry in a group. The numeric settings sorts, restTime, numberSet and
             * numberFrequency are Integer, so each is null when its key is missing. Unboxing null
             * throws NullPointerException, for example int n = getNumberSet() when the JSON has no
             * numberSet key.
             */
            public static class VideoUsersDO implements Serializable {

                @SerializedName("id")
                private String id;
                @SerializedName("videoDetailsId")
                private String videoDetailsId;
                @SerializedName("groupId")
                private String groupId;
                @SerializedName("programId")
                private String programId;
                @SerializedName("flag")
                private String flag;
                @SerializedName("videoDetails")
                private VideoDetailsDO videoDetails;
                @SerializedName("createTime")
                private String createTime;
                @SerializedName("createUser")
                private Object createUser;
                @SerializedName("updateTime")
                private Object updateTime;
                @SerializedName("updateUser")
                private Object updateUser;
                /**
                 * Stored only; nothing here sorts the entries by it. A caller wanting that order
                 * must sort, for example with Comparator.comparing(VideoUsersDO::getSorts), which
                 * itself fails on a null sorts value.
                 */
                @SerializedName("sorts")
                private Integer sorts;
                /**
                 * An Integer, so a JSON value like 30 fits. A fractional value such as 30.5 makes
                 * Gson fail the whole parse with an exception instead of rounding.
                 */
                @SerializedName("restTime")
                private Integer restTime;
                @SerializedName("numberSet")
                private Integer numberSet;
                /**
                 * Text read alongside numberSet and numberFrequency; this class computes no
                 * relation between them.
                 */
                @SerializedName("timeType")
                private String timeType;
                @SerializedName("numberFrequency")
                private Integer numberFrequency;

                public String getTimeType() {
                    return timeType;
                }

                public void setTimeType(String timeType) {
                    this.timeType = timeType;
                }

                public Integer getNumberSet() {
                    return numberSet;
                }

                public void setNumberSet(Integer numberSet) {
                    this.numberSet = numberSet;
                }

                public Integer getNumberFrequency() {
                    return numberFrequency;
                }

                public void setNumberFrequency(Integer numberFrequency) {
                    this.numberFrequency = numberFrequency;
                }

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

                public String getGroupId() {
                    return groupId;
                }

                public void setGroupId(String groupId) {
                    this.groupId = groupId;
                }

                public String getProgramId() {
                    return programId;
                }

                public void setProgramId(String programId) {
                    this.programId = programId;
                }

                public String getFlag() {
                    return flag;
                }

                public void setFlag(String flag) {
                    this.flag = flag;
                }

                public VideoDetailsDO getVideoDetails() {
                    return videoDetails;
                }

                public void setVideoDetails(VideoDetailsDO videoDetails) {
                    this.videoDetails = videoDetails;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public Object getCreateUser() {
                    return createUser;
                }

                public void setCreateUser(Object createUser) {
                    this.createUser = createUser;
                }

                public Object getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(Object updateTime) {
                    this.updateTime = updateTime;
                }

                public Object getUpdateUser() {
                    return updateUser;
                }

                public void setUpdateUser(Object updateUser) {
                    this.updateUser = updateUser;
                }

                public Integer getSorts() {
                    return sorts;
                }

                public void setSorts(Integer sorts) {
                    this.sorts = sorts;
                }

                public Integer getRestTime() {
                    return restTime;
                }

                public void setRestTime(Integer restTime) {
                    this.restTime = restTime;
                }

                /**
                 * The leaf description of one video, a separate type from SportDetailDO's
                 * VideoDetailsDO of the same name. It adds body, feature and measurement fields,
                 * plus three videoType fields typed Object.
                 */
                public static class VideoDetailsDO implements Serializable {

                    @SerializedName("id")
                    private String id;
                    @SerializedName("titleCode")
                    private String titleCode;
                    /**
                     * bodyType, bodyPType and featuresType are stored as given; this class defines
                     * no set of allowed values for them.
                     */
                    @SerializedName("bodyType")
                    private String bodyType;
                    @SerializedName("bodyPType")
                    private String bodyPType;
                    @SerializedName("featuresType")
                    private String featuresType;
                    @SerializedName("titleName")
                    private String titleName;
                    @SerializedName("describe")
                    private String describe;
                    @SerializedName("videoUrl")
                    private String videoUrl;
                    @SerializedName("videoName")
                    private String videoName;
                    /**
                     * measureUnit and timeNumber are both text and kept apart. Any display that
                     * joins a number with its unit is built by the caller.
                     */
                    @SerializedName("measureUnit")
                    private String measureUnit;
                    @SerializedName("timeNumber")
                    private String timeNumber;
                    @SerializedName("flag")
                    private String flag;
                    /**
                     * Object fields take the Gson form of the JSON value: a JSON number becomes a
                     * Double and a JSON object becomes a map. Check the type before use.
                     */
                    @SerializedName("videoType1")
                    private Object videoType1;
                    @SerializedName("videoType2")
                    private Object videoType2;
                    @SerializedName("videoType3")
                    private Object videoType3;
                    /**
                     * createTime and updateTime are both text in this class, unlike the Object
                     * updateTime at the stage, group and entry levels above.
                     */
                    @SerializedName("createTime")
                    private String createTime;
                    @SerializedName("createUser")
                    private Object createUser;
                    @SerializedName("updateTime")
                    private String updateTime;
                    @SerializedName("updateUser")
                    private Object updateUser;

                    public String getTitleCode() {
                        return titleCode;
                    }

                    public void setTitleCode(String titleCode) {
                        this.titleCode = titleCode;
                    }

                    public String getBodyType() {
                        return bodyType;
                    }

                    public void setBodyType(String bodyType) {
                        this.bodyType = bodyType;
                    }

                    public String getBodyPType() {
                        return bodyPType;
                    }

                    public void setBodyPType(String bodyPType) {
                        this.bodyPType = bodyPType;
                    }

                    public String getFeaturesType() {
                        return featuresType;
                    }

                    public void setFeaturesType(String featuresType) {
                        this.featuresType = featuresType;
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

                    public String getVideoName() {
                        return videoName;
                    }

                    public void setVideoName(String videoName) {
                        this.videoName = videoName;
                    }

                    public String getMeasureUnit() {
                        return measureUnit;
                    }

                    public void setMeasureUnit(String measureUnit) {
                        this.measureUnit = measureUnit;
                    }

                    public String getTimeNumber() {
                        return timeNumber;
                    }

                    public void setTimeNumber(String timeNumber) {
                        this.timeNumber = timeNumber;
                    }

                    public String getFlag() {
                        return flag;
                    }

                    public void setFlag(String flag) {
                        this.flag = flag;
                    }

                    public Object getVideoType1() {
                        return videoType1;
                    }

                    public void setVideoType1(Object videoType1) {
                        this.videoType1 = videoType1;
                    }

                    public Object getVideoType2() {
                        return videoType2;
                    }

                    public void setVideoType2(Object videoType2) {
                        this.videoType2 = videoType2;
                    }

                    public Object getVideoType3() {
                        return videoType3;
                    }

                    public void setVideoType3(Object videoType3) {
                        this.videoType3 = videoType3;
                    }

                    public String getCreateTime() {
                        return createTime;
                    }

                    public void setCreateTime(String createTime) {
                        this.createTime = createTime;
                    }

                    public Object getCreateUser() {
                        return createUser;
                    }

                    public void setCreateUser(Object createUser) {
                        this.createUser = createUser;
                    }

                    public String getUpdateTime() {
                        return updateTime;
                    }

                    public void setUpdateTime(String updateTime) {
                        this.updateTime = updateTime;
                    }

                    public Object getUpdateUser() {
                        return updateUser;
                    }

                    public void setUpdateUser(Object updateUser) {
                        this.updateUser = updateUser;
                    }

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }
                }
            }
        }
    }
}
