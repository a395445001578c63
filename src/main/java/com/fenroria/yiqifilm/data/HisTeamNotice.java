/*
 * Plain data holder that groups a list of HisTeamNoticeChild entries, a list of tip strings and a
 * ticket string. Every field starts null and changes only through its setter.
 */
package com.fenroria.yiqifilm.data;

import java.util.List;

public class HisTeamNotice {
    private List<HisTeamNoticeChild> list;
    private List<String> tip;
    private String ticket;

    public List<HisTeamNoticeChild> getList() {
        return list;
    }

    public void setList(List<HisTeamNoticeChild> list) {
        this.list = list;
    }

    public List<String> getTip() {
        return tip;
    }

    public void setTip(List<String> tip) {
        this.tip = tip;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
