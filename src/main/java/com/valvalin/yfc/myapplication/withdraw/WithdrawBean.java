package com.valvalin.yfc.myapplication.withdraw;

//提现记录：标题、金额、时间同收益记录，另有提现状态
public class WithdrawBean extends IncomeBean {
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
