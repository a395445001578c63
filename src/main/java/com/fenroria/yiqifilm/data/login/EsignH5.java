package com.fenroria.yiqifilm.data.login;

public class EsignH5 {
}
