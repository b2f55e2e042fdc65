/*
 * Holds one JSON payload, mapped by Gson through the @SerializedName keys, as a tree of plain
 * holder objects: a top-level record with scalar flags, one disease article, one sport plan, one
 * symptom entry, one medication schedule split into four time slots, and lists of survey items and
 * education articles. No method does any work beyond storing or returning a field, so every value
 * is whatever the parser or a caller put there. Absent JSON keys leave object fields null and the
 * one primitive field at 0. Every class in the tree implements Serializable, so the whole graph
 * can be passed through Java serialization as long as each referenced type can be too.
 */
package com.sydetia.project_android.health.app.main.entity;

import com.sydetia.project_android.health.app.medication.entity.MedicationDO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson needs no setters here: it writes the private fields directly by reflection. The setters
 * exist only for code that builds or patches an instance by hand.
 */
public class IndexDataDO implements Serializable {

    /**
     * Boxed, so a missing or null "review" key stays null rather than becoming 0.
     */
    @SerializedName("review")
    private Integer review;
    @SerializedName("diseaseArticle")
    private DiseaseArticleDO diseaseArticle;
    /**
     * The only primitive field in the top-level class. A missing key leaves it at 0, so callers
     * cannot tell "absent" from an explicit 0.
     */
    @SerializedName("motionSolutionType")
    private int motionSolutionType;
    @SerializedName("sportSolution")
    private SportSolutionDO sportSolution;
    @SerializedName("symptom")
    private SymptomDO symptom;
    /**
     * Kept as raw text. No parsing or validation happens here, so comparisons against expected
     * states are up to the caller.
     */
    @SerializedName("orderState")
    private String orderState;
    /**
     * Despite the class name, this key must hold a single JSON object, not an array. Each of its
     * four time-slot lists is what holds the medication entries.
     */
    @SerializedName("medication")
    private MedicationListDO medication;
    /**
     * Null when the key is missing, and an empty list only when the JSON sends [], so callers
     * iterating it must check for null first.
     */
    @SerializedName("survey")
    private List<SurveyDO> survey;
    /**
     * The JSON key is matched exactly as spelled in the annotation. Renaming the Java field is
     * harmless, but changing the annotation string breaks the mapping for existing responses.
     */
    @SerializedName("educationKonwledges")
    private List<EducationKonwledgesDO> educationKonwledges;


    public int getMotionSolutionType() {
        return motionSolutionType;
    }

    public void setMotionSolutionType(int motionSolutionType) {
        this.motionSolutionType = motionSolutionType;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public SymptomDO getSymptom() {
        return symptom;
    }

    public void setSymptom(SymptomDO symptom) {
        this.symptom = symptom;
    }

    /**
     * May return null. Unboxing it, for example in a comparison like getReview() == 1, throws
     * NullPointerException when the key was absent.
     */
    public Integer getReview() {
        return review;
    }

    public void setReview(Integer review) {
        this.review = review;
    }

    public DiseaseArticleDO getDiseaseArticle() {
        return diseaseArticle;
    }

    public void setDiseaseArticle(DiseaseArticleDO diseaseArticle) {
        this.diseaseArticle = diseaseArticle;
    }

    public SportSolutionDO getSportSolution() {
        return sportSolution;
    }

    public void setSportSolution(SportSolutionDO sportSolution) {
        this.sportSolution = sportSolution;
    }

    public MedicationListDO getMedication() {
        return medication;
    }

    public void setMedication(MedicationListDO medication) {
        this.medication = medication;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this object.
     */
    public List<SurveyDO> getSurvey() {
        return survey;
    }

    public void setSurvey(List<SurveyDO> survey) {
        this.survey = survey;
    }

    public List<EducationKonwledgesDO> getEducationKonwledges() {
        return educationKonwledges;
    }

    public void setEducationKonwledges(List<EducationKonwledgesDO> educationKonwledges) {
        this.educationKonwledges = educationKonwledges;
    }

    /**
     * Article payload with its own body text and a list of attached image or knowledge records.
     * Unlike EducationKonwledgesDO, it has a no-argument constructor and a "content" field.
     */
    public static class DiseaseArticleDO implements Serializable {

        @SerializedName("content")
        private String content;
        @SerializedName("id")
        private String id;
        @SerializedName("knowledgeTypeId")
        private String knowledgeTypeId;
        @SerializedName("typeName")
        private String typeName;
        @SerializedName("topImg")
        private String topImg;
        @SerializedName("title")
        private String title;
        @SerializedName("createTime")
        private String createTime;
        /**
         * Each element is parsed as a KnowledgeImgResultViewModelsDO, whose knowledgeBase accepts
         * any JSON shape. This differs from the education article's element type, which accepts
         * only text there.
         */
        @SerializedName("knowledgeImgResultViewModels")
        private List<KnowledgeImgResultViewModelsDO> knowledgeImgResultViewModels;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKnowledgeTypeId() {
            return knowledgeTypeId;
        }

        public void setKnowledgeTypeId(String knowledgeTypeId) {
            this.knowledgeTypeId = knowledgeTypeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTopImg() {
            return topImg;
        }

        public void setTopImg(String topImg) {
            this.topImg = topImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public List<KnowledgeImgResultViewModelsDO> getKnowledgeImgResultViewModels() {
            return knowledgeImgResultViewModels;
        }

        public void setKnowledgeImgResultViewModels(List<KnowledgeImgResultViewModelsDO> knowledgeImgResultViewModels) {
            this.knowledgeImgResultViewModels = knowledgeImgResultViewModels;
        }

        /**
         * Same keys as KnowledgeImgResultViewModelsDOX, differing only in the type of
         * knowledgeBase. A JSON object under that key parses here but not in the other class.
         */
        public static class KnowledgeImgResultViewModelsDO implements Serializable {

            @SerializedName("id")
            private String id;
            @SerializedName("knowledgeName")
            private String knowledgeName;
            @SerializedName("knowledgeUrl")
            private String knowledgeUrl;
            @SerializedName("knowledgeId")
            private String knowledgeId;
            /**
             * Declared as Object, so Gson chooses the runtime type from the JSON. A string becomes
             * String, a number Double, true/false Boolean, an array a List, and an object a map.
             * Readers must check the type before casting.
             */
            @SerializedName("knowledgeBase")
            private Object knowledgeBase;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getKnowledgeName() {
                return knowledgeName;
            }

            public void setKnowledgeName(String knowledgeName) {
                this.knowledgeName = knowledgeName;
            }

            public String getKnowledgeUrl() {
                return knowledgeUrl;
            }

            public void setKnowledgeUrl(String knowledgeUrl) {
                this.knowledgeUrl = knowledgeUrl;
            }

            public String getKnowledgeId() {
                return knowledgeId;
            }

            public void setKnowledgeId(String knowledgeId) {
                this.knowledgeId = knowledgeId;
            }

            /**
             * Callers get back whichever runtime type Gson produced. For example, a JSON value 3
             * comes back as Double 3.0, not Integer.
             */
            public Object getKnowledgeBase() {
                return knowledgeBase;
            }

            public void setKnowledgeBase(Object knowledgeBase) {
                this.knowledgeBase = knowledgeBase;
            }
        }
    }

    /**
     * Sport plan summary whose counts and ratio are all stored as strings. Gson accepts either
     * JSON strings or JSON numbers for these, keeping a number as its text (12 becomes "12").
     */
    public static class SportSolutionDO implements Serializable {

        @SerializedName("id")
        private String id;
        @SerializedName("programName")
        private String programName;
        /**
         * Text only. Any arithmetic on the duration needs an explicit parse by the caller, and
         * null must be handled first.
         */
        @SerializedName("totalTime")
        private String totalTime;

        @SerializedName("startMotionNumber")
        private String startMotionNumber;//开始运动例数

        @SerializedName("endMotionNumber")
        private String endMotionNumber;//完成 运动例数

        /**
         * Not a number type, so any use as a fraction or percentage means parsing.
         * Double.parseDouble throws on null or non-numeric text.
         */
        @SerializedName("completeRatio")
        private String completeRatio;//完成率

        @SerializedName("okNumber")
        private String okNumber;//有效例数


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

        public String getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(String totalTime) {
            this.totalTime = totalTime;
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

        public String getCompleteRatio() {
            return completeRatio;
        }

        public void setCompleteRatio(String completeRatio) {
            this.completeRatio = completeRatio;
        }

        public String getOkNumber() {
            return okNumber;
        }

        public void setOkNumber(String okNumber) {
            this.okNumber = okNumber;
        }
    }


    /**
     * One name with a count. Both fields are nullable because neither is a primitive.
     */
    public static class SymptomDO implements Serializable {

        @SerializedName("name")
        private String name;
        /**
         * Null when absent. Code that sums or compares counts has to treat null separately before
         * unboxing.
         */
        @SerializedName("count")
        private Integer count;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }
    }


    /**
     * Medication schedule with one Boolean flag and one entry list for each of four time slots:
     * morning, noon, afternoon and evening. Each flag and its list are read from separate keys,
     * and nothing here keeps them consistent with each other.
     */
    public static class MedicationListDO implements Serializable {

        @SerializedName("id")
        private String id;
        /**
         * Maps only the key spelled "decription". A response using any other spelling leaves this
         * field null.
         */
        @SerializedName("decription")
        private String decription;
        /**
         * Boxed Boolean, so there are three outcomes: true, false, or null when the key is
         * missing. Writing if (getMorningState()) throws NullPointerException in the null case,
         * while Boolean.TRUE.equals(...) does not.
         */
        @SerializedName("morningState")
        private Boolean morningState;
        @SerializedName("noonState")
        private Boolean noonState;
        @SerializedName("afternoonState")
        private Boolean afternoonState;
        @SerializedName("eveningState")
        private Boolean eveningState;
        @SerializedName("drugSolutionState")
        private String drugSolutionState;
        /**
         * Every element type in these four lists is MedicationDO. Java serialization of this
         * object succeeds only if MedicationDO is itself serializable.
         */
        @SerializedName("morning")
        private List<MedicationDO> morning;
        @SerializedName("noon")
        private List<MedicationDO> noon;
        @SerializedName("afternoon")
        private List<MedicationDO> afternoon;
        @SerializedName("evening")
        private List<MedicationDO> evening;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDecription() {
            return decription;
        }

        public void setDecription(String decription) {
            this.decription = decription;
        }

        public Boolean getMorningState() {
            return morningState;
        }

        public void setMorningState(Boolean morningState) {
            this.morningState = morningState;
        }

        public Boolean getNoonState() {
            return noonState;
        }

        public void setNoonState(Boolean noonState) {
            this.noonState = noonState;
        }

        public Boolean getAfternoonState() {
            return afternoonState;
        }

        public void setAfternoonState(Boolean afternoonState) {
            this.afternoonState = afternoonState;
        }

        public Boolean getEveningState() {
            return eveningState;
        }

        public void setEveningState(Boolean eveningState) {
            this.eveningState = eveningState;
        }

        public String getDrugSolutionState() {
            return drugSolutionState;
        }

        public void setDrugSolutionState(String drugSolutionState) {
            this.drugSolutionState = drugSolutionState;
        }

        /**
         * Returns the live list, which may be null. The other three slot getters behave the same
         * way.
         */
        public List<MedicationDO> getMorning() {
            return morning;
        }

        public void setMorning(List<MedicationDO> morning) {
            this.morning = morning;
        }

        public List<MedicationDO> getNoon() {
            return noon;
        }

        public void setNoon(List<MedicationDO> noon) {
            this.noon = noon;
        }

        public List<MedicationDO> getAfternoon() {
            return afternoon;
        }

        public void setAfternoon(List<MedicationDO> afternoon) {
            this.afternoon = afternoon;
        }

        public List<MedicationDO> getEvening() {
            return evening;
        }

        public void setEvening(List<MedicationDO> evening) {
            this.evening = evening;
        }
    }


    /**
     * One survey row. name, unit, times, period, value and valueStr are all text, and doneTimes is
     * the only numeric field.
     */
    public static class SurveyDO implements Serializable {

        @SerializedName("name")
        private String name;
        @SerializedName("unit")
        private String unit;
        @SerializedName("times")
        private String times;
        @SerializedName("period")
        private String period;
        @SerializedName("value")
        private String value;

        /**
         * Null when absent. Comparing it with times requires parsing times from its string form
         * and unboxing this value, so both need null checks.
         */
        @SerializedName("doneTimes")
        private Integer doneTimes;

        @SerializedName("surveyParasModuleId")
        private String surveyParasModuleId;

        /**
         * Both this and value are separate string keys filled independently from the JSON. Neither
         * is derived from the other here.
         */
        @SerializedName("valueStr")
        private String valueStr;


        /**
         * The only constructor, so manual creation always sets name. Gson finds no no-argument
         * constructor and builds instances without running this one, so parsed rows get their name
         * only from the "name" key.
         */
        public SurveyDO(String name) {
            this.name = name;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Integer getDoneTimes() {
            return doneTimes;
        }

        public void setDoneTimes(Integer doneTimes) {
            this.doneTimes = doneTimes;
        }

        public String getSurveyParasModuleId() {
            return surveyParasModuleId;
        }

        public void setSurveyParasModuleId(String surveyParasModuleId) {
            this.surveyParasModuleId = surveyParasModuleId;
        }

        public String getValueStr() {
            return valueStr;
        }

        public void setValueStr(String valueStr) {
            this.valueStr = valueStr;
        }
    }


    /**
     * Education article entry with the same keys as DiseaseArticleDO except "content". Its image
     * list elements use KnowledgeImgResultViewModelsDOX.
     */
    public static class EducationKonwledgesDO implements Serializable {

        @SerializedName("id")
        private String id;
        @SerializedName("knowledgeTypeId")
        private String knowledgeTypeId;
        @SerializedName("typeName")
        private String typeName;
        @SerializedName("topImg")
        private String topImg;
        @SerializedName("title")
        private String title;
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("knowledgeImgResultViewModels")
        private List<KnowledgeImgResultViewModelsDOX> knowledgeImgResultViewModels;


        /**
         * Sets only the title for hand-built entries. As with SurveyDO, Gson skips this
         * constructor when parsing, so every field, title included, comes from the JSON.
         */
        public EducationKonwledgesDO(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKnowledgeTypeId() {
            return knowledgeTypeId;
        }

        public void setKnowledgeTypeId(String knowledgeTypeId) {
            this.knowledgeTypeId = knowledgeTypeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }


        public String getTopImg() {
            return topImg;
        }

        public void setTopImg(String topImg) {
            this.topImg = topImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Returns the stored list reference, which is null when the key was absent.
         */
        public List<KnowledgeImgResultViewModelsDOX> getKnowledgeImgResultViewModels() {
            return knowledgeImgResultViewModels;
        }

        public void setKnowledgeImgResultViewModels(List<KnowledgeImgResultViewModelsDOX> knowledgeImgResultViewModels) {
            this.knowledgeImgResultViewModels = knowledgeImgResultViewModels;
        }

        /**
         * Twin of KnowledgeImgResultViewModelsDO. The one difference is that knowledgeBase must
         * arrive as a JSON string, number, boolean or null.
         */
        public static class KnowledgeImgResultViewModelsDOX implements Serializable {

            @SerializedName("id")
            private String id;
            @SerializedName("knowledgeName")
            private String knowledgeName;
            @SerializedName("knowledgeUrl")
            private String knowledgeUrl;
            @SerializedName("knowledgeId")
            private String knowledgeId;
            /**
             * Typed as String, so a JSON object or array under "knowledgeBase" makes Gson fail the
             * whole parse with a syntax exception. A number is kept as its text.
             */
            @SerializedName("knowledgeBase")
            private String knowledgeBase;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getKnowledgeName() {
                return knowledgeName;
            }

            public void setKnowledgeName(String knowledgeName) {
                this.knowledgeName = knowledgeName;
            }

            public String getKnowledgeUrl() {
                return knowledgeUrl;
            }

            public void setKnowledgeUrl(String knowledgeUrl) {
                this.knowledgeUrl = knowledgeUrl;
            }

            public String getKnowledgeId() {
                return knowledgeId;
            }

            public void setKnowledgeId(String knowledgeId) {
                this.knowledgeId = knowledgeId;
            }

            /**
             * Returns the text as parsed, or null when the key was missing or explicitly null.
             */
            public String getKnowledgeBase() {
                return knowledgeBase;
            }

            public void setKnowledgeBase(String knowledgeBase) {
                this.knowledgeBase = knowledgeBase;
            }
        }

    }

}
