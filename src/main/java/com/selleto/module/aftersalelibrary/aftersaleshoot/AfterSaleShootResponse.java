package com.selleto.module.aftersalelibrary.aftersaleshoot;

import com.selleto.module.materialchecklibrary.shoot.StepLocationResponse;

/**
 * 售后目录已上传的位置，与材料验收的位置回复同一结构（positionList）
 */
public class AfterSaleShootResponse extends StepLocationResponse {
}
