/*
 * Holds the parsed reply for one ranking: a status and message wrapper around a DataBean whose
 * DataName names the unit and whose Data list holds the ranked companies. Each DatasBean keeps its
 * figure as text, so callers get it exactly as sent. Accessors only read or write; unset fields
 * stay null or 0.
 */
package com.solranex.businesslisting.beans;

import java.util.List;

/** The reply of CompanyApp/Top: one ranking, its unit (DataName) and its entries. */
public class Top {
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
        // The this. prefix is required because the parameter shadows the field; without it the
        // assignment would only touch the parameter.
        this.Msg = Msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String DataName;
        /**
         * The name Data appears at two levels: here it is the list of entries, while each entry's
         * own Data field is that company's figure.
         */
        private List<DatasBean> Data;

        public String getDataName() {
            return DataName;
        }

        public void setDataName(String DataName) {
            this.DataName = DataName;
        }

        public List<DatasBean> getData() {
            return Data;
        }

        public void setData(List<DatasBean> Data) {
            this.Data = Data;
        }

        /** One ranked company: its id, name and figure. */
        public static class DatasBean {
            private int Id;
            private String Name;
            /**
             * A String, so a figure like a number with a unit attached is kept whole and is never
             * compared numerically here.
             */
            private String Data;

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

            public String getData() {
                return Data;
            }

            public void setData(String Data) {
                this.Data = Data;
            }
        }
    }
}
