package com.code.education.business.bean;

import java.io.Serializable;

public class PaperCorrectingModel implements Serializable {
}
