/*
 * Holds the parsed home reply as plain getters and setters: a status and message wrapper around
 * one DataBean, which carries three lists: the Top and Hot rankings as id-and-title pairs and the
 * Recommend companies with their details. No method does more than read or write its field, so
 * nothing is checked or defaulted: any list or string left unset reads null and any unset int
 * reads 0. Every nested class is static, so each can be created on its own without an enclosing
 * Home.
 */
package com.solranex.businesslisting.beans;

import java.util.List;

/** The reply of CompanyApp/Home: the home tab's rankings, ads and recommended companies. */
public class Home {
    /**
     * Kept as text; nothing here interprets it, so a caller comparing it must match the exact
     * string the reply carried.
     */
    private String status;
    private String Msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        // The this. prefix is needed because the parameter shadows the field; without it the
        // setter would assign the parameter to itself and leave Msg unchanged.
        this.Msg = Msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it holds no hidden reference to a Home and can be built with its no-argument
     * constructor alone.
     */
    public static class DataBean {
        /**
         * Top and Hot use separate classes with identical id-and-title fields, so one can change
         * shape without touching the other; a list the reply leaves out stays null, not empty.
         */
        private List<TopBean> Top;
        private List<HotBean> Hot;
        private List<RecommendBean> Recommend;

        public List<TopBean> getTop() {
            return Top;
        }

        public void setTop(List<TopBean> Top) {
            this.Top = Top;
        }

        public List<HotBean> getHot() {
            return Hot;
        }

        public void setHot(List<HotBean> Hot) {
            this.Hot = Hot;
        }

        public List<RecommendBean> getRecommend() {
            return Recommend;
        }

        public void setRecommend(List<RecommendBean> Recommend) {
            this.Recommend = Recommend;
        }

        /** 权威发布 */
        public static class TopBean {
            private int Id;
            private String Title;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }
        }

        /** 排行榜 */
        public static class HotBean {
            private int Id;
            private String Title;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }
        }

        /** 推荐企业 */
        public static class RecommendBean {
            private int Id;
            private String Name;
            private String Address;
            private String Product;
            /**
             * Stored as the text received; nothing here parses it, so its format is whatever the
             * reply sent.
             */
            private String Date;
            /**
             * An int that reads 0 until set, so an absent value and a real 0 look the same to
             * callers.
             */
            private int Promotion;
            private String CompanyMember;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public String getProduct() {
                return Product;
            }

            public void setProduct(String Product) {
                this.Product = Product;
            }

            public String getDate() {
                return Date;
            }

            public void setDate(String Date) {
                this.Date = Date;
            }

            public int getPromotion() {
                return Promotion;
            }

            public void setPromotion(int Promotion) {
                this.Promotion = Promotion;
            }

            public String getCompanyMember() {
                return CompanyMember;
            }

            public void setCompanyMember(String CompanyMember) {
                this.CompanyMember = CompanyMember;
            }
        }

        /** 轮播广告 */
        public static class AdvertisementBean {
            private int Compid;
            private String Link;
            private String Path;

            public int getCompid() {
                return Compid;
            }

            public void setCompid(int Compid) {
                this.Compid = Compid;
            }

            public String getLink() {
                return Link;
            }

            public void setLink(String Link) {
                this.Link = Link;
            }

            public String getPath() {
                return Path;
            }

            public void setPath(String Path) {
                this.Path = Path;
            }
        }
    }
}
