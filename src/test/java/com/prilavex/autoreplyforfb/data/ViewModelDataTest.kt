package com.prilavex.autoreplyforfb.data

import app.backup2.RulesViewModel
import app.model.ReplyRule
import app.ui.state.UiState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelDataTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theRuleEditorSavesANewRuleThenUpdatesItAndTheListLoadsIt() {
        val viewModel = RulesViewModel(openRepository())
        val rule = ReplyRule().apply { receivedMessagePattern = "hi" }
        viewModel.insertUpdateRule(rule)
        rule.id = (viewModel.statusResult.await { it is UiState.Success<*> } as UiState.Success<*>).data as Long

        rule.receivedMessagePattern = "hello"
        viewModel.insertUpdateRule(rule)
        viewModel.statusResult.await { (it as? UiState.Success<*>)?.data == "Updated" }

        RulesViewModel.loadRules(viewModel, true, false, 0)
        val loaded = viewModel.rulesResult.await { it is UiState.Success<*> } as UiState.Success<List<ReplyRule>>
        assertEquals(listOf(rule.id to "hello"), loaded.data.map { it.id to it.receivedMessagePattern })
    }
}
