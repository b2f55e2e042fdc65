/*
 * Holds one stage of a sport play list as Gson maps it from JSON: the stage's name, rest time,
 * sort value and the ordered list of video entries it contains. Every field is a plain getter and
 * setter pair with no checks, and the nested VideoDetailsIndexDO describes each entry. Both
 * classes implement Serializable, so a whole stage with its entries can be written through Java
 * serialization.
 */
package com.sydetia.project_android.health.app.sport.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SportPlayListDO implements Serializable {
    @SerializedName("stageName")
    private String stageName;
    @SerializedName("stageRestTime")
    private String stageRestTime;
    @SerializedName("stageSorts")
    private Integer stageSorts;
    @SerializedName("videoDetailsIndex")
    private List<VideoDetailsIndexDO> videoDetailsIndex;

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getStageRestTime() {
        return stageRestTime;
    }

    public void setStageRestTime(String stageRestTime) {
        this.stageRestTime = stageRestTime;
    }

    public Integer getStageSorts() {
        return stageSorts;
    }

    public void setStageSorts(Integer stageSorts) {
        this.stageSorts = stageSorts;
    }

    public List<VideoDetailsIndexDO> getVideoDetailsIndex() {
        return videoDetailsIndex;
    }

    public void setVideoDetailsIndex(List<VideoDetailsIndexDO> videoDetailsIndex) {
        this.videoDetailsIndex = videoDetailsIndex;
    }

    /**
     * Static, so Gson can build each entry without an enclosing SportPlayListDO. It must stay
     * Serializable, because serializing a stage writes every element of videoDetailsIndex and one
     * non-serializable element makes that fail.
     */
    public static class VideoDetailsIndexDO implements Serializable {
        @SerializedName("measureUnit")
        private String measureUnit;
        @SerializedName("videoNameAudio")
        private String videoNameAudio;
        @SerializedName("bewriteAudio")
        private String bewriteAudio;
        private String stageName;
        @SerializedName("videoName")
        private String videoName;
        @SerializedName("videoTitle")
        private String videoTitle;
        @SerializedName("groupId")
        private String groupId;
        /**
         * Text, while the counters below are Integers that stay null when their keys are absent.
         */
        @SerializedName("whichNumber")
        private String whichNumber;
        @SerializedName("sorts")
        private Integer sorts;
        @SerializedName("totalGroup")
        private Integer totalGroup;
        @SerializedName("numberFrequency")
        private Integer numberFrequency;
        @SerializedName("totalIndex")
        private Integer totalIndex;
        @SerializedName("indexRestTime")
        private Integer indexRestTime;

        public String getMeasureUnit() {
            return measureUnit;
        }

        public void setMeasureUnit(String measureUnit) {
            this.measureUnit = measureUnit;
        }

        public String getVideoNameAudio() {
            return videoNameAudio;
        }

        public void setVideoNameAudio(String videoNameAudio) {
            this.videoNameAudio = videoNameAudio;
        }

        public String getBewriteAudio() {
            return bewriteAudio;
        }

        public void setBewriteAudio(String bewriteAudio) {
            this.bewriteAudio = bewriteAudio;
        }

        public Integer getIndexRestTime() {
            return indexRestTime;
        }

        public void setIndexRestTime(Integer indexRestTime) {
            this.indexRestTime = indexRestTime;
        }

        public String getStageName() {
            return stageName;
        }

        public void setStageName(String stageName) {
            this.stageName = stageName;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public void setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getWhichNumber() {
            return whichNumber;
        }

        public void setWhichNumber(String whichNumber) {
            this.whichNumber = whichNumber;
        }

        public Integer getSorts() {
            return sorts;
        }

        public void setSorts(Integer sorts) {
            this.sorts = sorts;
        }

        public Integer getTotalGroup() {
            return totalGroup;
        }

        public void setTotalGroup(Integer totalGroup) {
            this.totalGroup = totalGroup;
        }

        public Integer getNumberFrequency() {
            return numberFrequency;
        }

        public void setNumberFrequency(Integer numberFrequency) {
            this.numberFrequency = numberFrequency;
        }

        public Integer getTotalIndex() {
            return totalIndex;
        }

        public void setTotalIndex(Integer totalIndex) {
            this.totalIndex = totalIndex;
        }
    }
}
