/*
 * Response model listing sites as JJListBean. Each site nests persons and craft steps, each step
 * nests standards, and each standard nests images. Every level is annotated as an xUtils table for
 * local caching. List fields have no @Column, so a parent row never includes its children. The
 * child tables carry JJId, stepId and standardId columns named after the parent keys. JJListBean
 * identity depends only on JJId, and getPerson picks the site member whose role name matches.
 */
package com.selleto.lib.shootcommonlibrary.worksite;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.role.Role;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class WorkSiteResponse extends BaseResponse {

    /**
     * Null when the response has no JJList key.
     */
    public List<JJListBean> JJList;

    @Table(name = "JJListBean")
    public static class JJListBean {
        /**
         * The server-supplied JJId is the primary key and is not generated locally. Beans with
         * equal JJId refer to the same row and compare equal.
         */
        @Column(autoGen = false, isId = true, name = "JJId")
        public String JJId;
        /**
         * Read from the JSON key "ListingsName" but stored in the column "buildingName", so JSON
         * and database names differ here.
         */
        @Column(name = "buildingName")
        @SerializedName("ListingsName")
        public String buildingName;
        @Column(name = "ZUname")
        public String ZUname;//楼栋单元
        @Column(name = "JJImg")
        public String JJImg;
        @Column(name = "PbDateTime")
        public String PbDateTime;
        @Column(name = "decorationProcedure")
        public String decorationProcedure;
        @Column(name = "lastDate")
        public String lastDate;
        @Column(name = "startDays")
        public String startDays;
        @Column(name = "ownerId")
        public String ownerId;
        @Column(name = "strDate")
        public String strDate;
        @Column(name = "SAddress")
        public String SAddress;
        @Column(name = "ttIy")
        public String ttIy;
        @Column(name = "styleName")
        public String styleName;
        @Column(name = "area")
        public String area;
        @Column(name = "houseType")
        public String houseType;
        @Column(name = "ownerName")
        public String ownerName;
        @Column(name = "ownerIcon")
        public String ownerIcon;
        @Column(name = "ownerTel")
        public String ownerTel;
        @Column(name = "zlysunm")
        public int zlysunm;
        @Column(name = "JJName")
        public String JJName;
        @Column(name = "checkNum")
        public String checkNum;
        @Column(name = "num")
        public int num;
        @Column(name = "Poornum")
        public int Poornum;
        @Column(name = "IsEnd")
        public int IsEnd;
        /**
         * The annotation repeats the field name, so Gson's mapping is the same as without it.
         */
        @SerializedName("DesignateWorkers")
        @Column(name = "DesignateWorkers")
        public int DesignateWorkers;
        @SerializedName("EndDateContract")
        @Column(name = "EndDateContract")
        public String EndDateContract;

        @SerializedName("RoomNumber")
        @Column(name = "RoomNumber")
        public String RoomNumber;
        @SerializedName("ForemanName")
        @Column(name = "ForemanName")
        public String ForemanName;
        @SerializedName("UserNickName")
        @Column(name = "UserNickName")
        public String UserNickName;

        /**
         * Not columns, so persons and craft steps are not part of the JJListBean row. After
         * loading a site from the database, these lists start empty.
         */
        public List<CraftStepBean> craftSteps = new ArrayList<>();
        public List<PersonBean> person = new ArrayList<>();

        /**
         * Set to the creation time in seconds when the object is built. JSON or the stored column
         * can overwrite it, so a freshly built bean always has a timestamp.
         */
        @Column(name = "updateDate")
        public long updateDate = System.currentTimeMillis() / 1000;

        /**
         * Equality uses only JJId and is null-safe: two sites with null JJId are equal, and any
         * other field may differ.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof JJListBean) {
                JJListBean jjListBean = (JJListBean) o;
                return JJId == null ? jjListBean.JJId == null : JJId.equals(jjListBean.JJId);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: null JJId hashes to 0, so HashSet and HashMap dedupe sites
            // by JJId.
            return JJId == null ? 0 : JJId.hashCode();
        }

        /**
         * 获取监理或其他角色
         * @param userRole
         * @return
         */
        public PersonBean getPerson(Role userRole) {
            // Returns null when the list is null or no entry matches.
            if (person == null) return null;
            for (PersonBean personBean : person) {
                // userRole must not be null. A person with a null roleName never matches, and the
                // first matching entry wins when several share a role.
                if (userRole.getRoleName().equals(personBean.roleName)) {
                    return personBean;
                }
            }
            return null;
        }

        @Table(name = "PersonBean")
        public static class PersonBean {
            @Column(name = "roleName")
            public String roleName;
            @Column(name = "id")
            public String id;
            /**
             * xId is the key of PersonBean, and the id field is an ordinary column, so two persons
             * with equal id but different xId are separate rows.
             */
            @Column(isId = true, name = "xId")
            public String xId;
            @Column(name = "isWorker")
            public int isWorker;
            @Column(name = "name")
            public String name;
            @Column(name = "icon")
            public String icon;
            @Column(name = "tel")
            public String tel;
            @Column(name = "JJId")
            public String JJId;
        }


        @Table(name = "CraftStepBean")
        public static class CraftStepBean {
            @Column(name = "ShootType")
            public int ShootType;
            @Column(name = "isUploadPic")
            public String isUploadPic;
            @Column(name = "isUploadVideo")
            public String isUploadVideo;
            @Column(name = "isUploadLocation")
            public String isUploadLocation;
            @Column(name = "locationAddress")
            public String locationAddress;
            @Column(name = "Eligibility")
            public String Eligibility;
            @Column(name = "videoShootStandard")
            public String videoShootStandard;
            @Column(name = "AuxiliaryRoleName")
            public String AuxiliaryRoleName;
            @Column(name = "AuxiliaryUserId")
            public int AuxiliaryUserId;
            @Column(name = "AuxiliaryUserImg")
            public String AuxiliaryUserImg;
            @Column(name = "AuxiliaryUserNickName")
            public String AuxiliaryUserNickName;
            @Column(name = "JJId")
            public String JJId;
            @Column(name = "JJParticularsName")
            public String JJParticularsName;
            @Column(name = "needDate")
            public String needDate;
            @Column(name = "theDay")
            public String theDay;
            @Column(name = "assessName")
            public String assessName;
            @Column(name = "roleName")
            public String roleName;
            @Column(name = "userId")
            public String userId;
            @Column(name = "weekStatus")
            public String weekStatus;
            @Column(name = "roleId")
            public String roleId;
            @Column(name = "statusName")
            public String statusName;

            /**
             * True only for the exact string "1"; null, "0" or any other value gives false. The
             * method shares its name with the String field.
             */
            public boolean isUploadLocation(){
                return "1".equals(isUploadLocation);
            }

            @Column(name = "userRole")
            public String userRole;
            @Column(name = "userNickName")
            public String userNickName;
            @Column(name = "locationDate")
            public String locationDate;
            @Column(autoGen = false, isId = true, name = "stepId")
            public String stepId;
            @Column(name = "userImg")
            public String userImg;

            /**
             * Neither list is a column. qualityProblemList starts empty, but standards has no
             * initializer and stays null unless JSON supplies it, so callers must check for null
             * before iterating.
             */
            public List<QualityProblemResponse.QualityProblem> qualityProblemList = new ArrayList<>();
            public List<StandardBean> standards;



            @Table(name = "StandardBean")
            public static class StandardBean {
                @SerializedName("IsLocal")
                @Column(name = "canPickLocalImg")
                public int canPickLocalImg;//标准上传图片是否只能实时拍摄，默认是1：本地和实时拍摄都可以选  2：只能实时拍摄图片


                @Column(name = "JJId")
                public String JJId = "";

                /**
                 * Sets only the intro and photo count; every other field keeps its declared
                 * default.
                 */
                public StandardBean(String standardIntro, int photoNum) {
                    this.standardIntro = standardIntro;
                    PhotoNum = photoNum;
                }

                /**
                 * The no-arg constructor lets Gson build instances with the field defaults
                 * applied. Without it, Gson would allocate instances without running the field
                 * initializers.
                 */
                public StandardBean() {

                }

                @Column(name = "stepId")
                public String stepId = "";

                /**
                 * Standards are keyed by the server's standardId, and images point back to it
                 * through their own standardId column.
                 */
                @Column(autoGen = false, isId = true, name = "standardId")
                public String standardId = "";

                @Column(name = "standardIntro")
                public String standardIntro = "";
                @Column(name = "knowledge")
                public String knowledge = "";
                @Column(name = "standardImg")
                public String standardImg = "";
                /**
                 * An int here, unlike QualityProblem's String qualityProblemId, so a missing value
                 * reads as 0.
                 */
                @Column(name = "qualityProblemId")
                public int qualityProblemId = 0;
                @Column(name = "PhotoNum")
                public int PhotoNum = 0;

                public List<StandardImgBean> imgList = new ArrayList<>();

                /**
                 * A String flag that defaults to "0" and is compared as text, not as a number.
                 */
                @Column(name = "IsQualified")
                public String IsQualified = "0";


                @Table(name = "StandardImgBean")
                public static class StandardImgBean {

                    public String name;
                    @Column(name = "standardId")
                    public String standardId = "";
                    @Column(autoGen = false, isId = true, name = "imgId")
                    public String imgId = "";
                    @Column(name = "smallImgUrl")
                    public String smallImgUrl = "";
                    @Column(name = "imgUrl")
                    public String imgUrl = "";

                    @Column(name = "type")
                    public int type = 0;
                    public int uploadStatus;  // 0 未上传 ，1上传中，2 上传成功，-1 上传失败
                    public int uploadProgress;


                    @Column(name = "stepId")
                    public String stepId = "";
                    /**
                     * New images start selected.
                     */
                    public boolean isChecked = true;


                    @Column(name = "mp3Url")
                    public String mp3Url = "";

                    @Column(name = "JJId")
                    public String JJId = "";
                }
            }
        }
    }
}
