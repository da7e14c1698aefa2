/*
 * Models one payment record for a list. It holds order and payment identifiers, title, class and
 * grade, student details, prices and discount, status flags and the payment time window, plus line
 * items per project and month. As an ISuspensionInterface it uses its month string as the
 * suspension tag and returns true for isShowSuspension, so records with identical month text share
 * one tag. The class and its nested bean are Serializable, so a whole record, line items included,
 * can be serialized together.
 */
package com.rd.buildeducationxzteacher.model;

import com.rd.buildeducationxzteacher.widget.ISuspensionInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 缴费记录
 */
public class PaymentRecordInfo extends BaseInfo implements Serializable,ISuspensionInterface {
    private String orderNo;
    private String paymentID;
    private String paymentTitle;
    private String className;
    private String paymentUnit;
    private String paymentStatus;//付款状态
    private String paymentOverTime;
    private String createDate;//缴费日期
    /**
     * This is also returned as the suspension tag, so its exact text decides which records share a
     * tag.
     */
    private String month;//缴费月份年月
    private String appPay;//是否可支付
    private String studentName;//学生姓名
    private String identityCardNO;//学生身份证
    /**
     * Prices are kept as strings as received. Nothing here adds up item prices or subtracts
     * discountsPrice, so totalPrice is whatever was set.
     */
    private String totalPrice;//总价
    private String discountsName;//优惠名
    private String discountsPrice;//优惠金额
    private String timeoutStatus;//限时状态
    /**
     * This is the record's own window; each line item carries a separate start and end pair as
     * well.
     */
    private String paymentIntervalStartTime;//缴费时间开始
    private String paymentIntervalEndTime;//缴费时间结束
    /**
     * Line items of this record, each with its own month, monthly price, pay status and time
     * window.
     */
    private List<PaymentProjectListBean> paymentProjectList;
    private  String gradeName;//年级名字

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(String paymentID) {
        this.paymentID = paymentID;
    }

    public String getPaymentTitle() {
        return paymentTitle;
    }

    public void setPaymentTitle(String paymentTitle) {
        this.paymentTitle = paymentTitle;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPaymentUnit() {
        return paymentUnit;
    }

    public void setPaymentUnit(String paymentUnit) {
        this.paymentUnit = paymentUnit;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentOverTime() {
        return paymentOverTime;
    }

    public void setPaymentOverTime(String paymentOverTime) {
        this.paymentOverTime = paymentOverTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Changing month also changes getSuspensionTag, because both use this field.
     */
    public void setMonth(String month) {
        this.month = month;
    }

    public String getAppPay() {
        return appPay;
    }

    public void setAppPay(String appPay) {
        this.appPay = appPay;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getIdentityCardNO() {
        return identityCardNO;
    }

    public void setIdentityCardNO(String identityCardNO) {
        this.identityCardNO = identityCardNO;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDiscountsName() {
        return discountsName;
    }

    public void setDiscountsName(String discountsName) {
        this.discountsName = discountsName;
    }

    public String getDiscountsPrice() {
        return discountsPrice;
    }

    public void setDiscountsPrice(String discountsPrice) {
        this.discountsPrice = discountsPrice;
    }

    public List<PaymentProjectListBean> getPaymentProjectList() {
        return paymentProjectList;
    }

    public void setPaymentProjectList(List<PaymentProjectListBean> paymentProjectList) {
        this.paymentProjectList = paymentProjectList;
    }

    public String getMonth() {
        return month;
    }

    /**
     * Returns the month string as the tag; it is null if month was never set.
     */
    @Override
    public String getSuspensionTag() {
        return month;
    }

    /**
     * Returns true for every record, whatever its fields hold.
     */
    @Override
    public boolean isShowSuspension() {
        return true;
    }


    /**
     * One line item of a record. It must be Serializable because Java serialization of the outer
     * record also writes each element of this list, and it would fail on an element that cannot be
     * serialized.
     */
    public static class PaymentProjectListBean  implements Serializable{
        private String itemId;
        /**
         * The month this item is for, held apart from the record's own month field.
         */
        private String paymentMonth;
        /**
         * The amount for that month, kept as a string; no arithmetic is done on it here.
         */
        private String priceOfMonth;
        private String projectName;
        /**
         * Each item has its own pay status, stored apart from the record's paymentStatus, so items
         * of one record can carry different values.
         */
        private String projectPayStatus;
        private String paymentIntervalStartTime;//缴费时间开始
        private String paymentIntervalEndTime;//缴费时间结束
        private String paySerialNo;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getPaymentMonth() {
            return paymentMonth;
        }

        public void setPaymentMonth(String paymentMonth) {
            this.paymentMonth = paymentMonth;
        }

        public String getPriceOfMonth() {
            return priceOfMonth;
        }

        public void setPriceOfMonth(String priceOfMonth) {
            this.priceOfMonth = priceOfMonth;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getProjectPayStatus() {
            return projectPayStatus;
        }

        public void setProjectPayStatus(String projectPayStatus) {
            this.projectPayStatus = projectPayStatus;
        }

        public String getPaymentIntervalStartTime() {
            return paymentIntervalStartTime;
        }

        public void setPaymentIntervalStartTime(String paymentIntervalStartTime) {
            this.paymentIntervalStartTime = paymentIntervalStartTime;
        }

        public String getPaymentIntervalEndTime() {
            return paymentIntervalEndTime;
        }

        public void setPaymentIntervalEndTime(String paymentIntervalEndTime) {
            this.paymentIntervalEndTime = paymentIntervalEndTime;
        }

        public String getPaySerialNo() {
            return paySerialNo;
        }

        public void setPaySerialNo(String paySerialNo) {
            this.paySerialNo = paySerialNo;
        }
    }

    public String getTimeoutStatus() {
        return timeoutStatus;
    }

    public void setTimeoutStatus(String timeoutStatus) {
        this.timeoutStatus = timeoutStatus;
    }

    public String getPaymentIntervalStartTime() {
        return paymentIntervalStartTime;
    }

    public void setPaymentIntervalStartTime(String paymentIntervalStartTime) {
        this.paymentIntervalStartTime = paymentIntervalStartTime;
    }

    public String getPaymentIntervalEndTime() {
        return paymentIntervalEndTime;
    }

    public void setPaymentIntervalEndTime(String paymentIntervalEndTime) {
        this.paymentIntervalEndTime = paymentIntervalEndTime;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
