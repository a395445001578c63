package com.fenroria.yiqifilm.data;

public class TeamTalk {
}
